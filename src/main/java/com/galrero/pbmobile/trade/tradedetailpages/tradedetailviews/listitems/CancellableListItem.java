/*
 * View holder for one row of the cancellable list, built from the pb_qh_kc_listview_item layout.
 * assignViews binds the row's views by id and colours them from the theme, and the setters then
 * fill in the name, type, price, amount and an optional icon. setCancelableType turns a type code
 * and a direction flag into a buy or sell label, coloured with the theme's up or down colour.
 * changeDropMenuState shows the row's drop-down only when it is the expanded row. initViewColors
 * reads the fields bound in assignViews, so it has to run after them.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class CancellableListItem extends BaseViewHolder<Context> {


	public LinearLayout llKcLayout;
	private TextView tvFutureName;
	public TextView tvCancelableType;
	public TextView tvEntrustPrice;
	private TextView tvCancelableAmount;
	public TextView tvCancelTransaction;
	public RelativeLayout rlDropMenu;
	private ImageView imgZSZY;

	private TextView tvOptionName;
	public TextView tvGaiJia;
	public CancellableListItem(Context context) {
		super(context);
	}

	@Override
	protected void assignViews(View container) {
		llKcLayout = (LinearLayout) findViewById(R.id.qq_trade_kc_layout);
		tvFutureName = (TextView) findViewById(R.id.pb_tv_qq_kcname);
		tvOptionName = (TextView) findViewById(R.id.tv_qhqq_name);
		tvCancelableType = (TextView) findViewById(R.id.pb_tv_qq_kclx);
		tvEntrustPrice = (TextView) findViewById(R.id.pb_tv_qq_kcwtjg);
		tvCancelableAmount = (TextView) findViewById(R.id.pb_tv_qq_kcsl);
		tvCancelTransaction = (TextView) findViewById(R.id.pb_tv_qh_cedan);
		tvGaiJia = (TextView) findViewById(R.id.pb_tv_qh_gaijia);
		rlDropMenu = (RelativeLayout) findViewById(R.id.pb_rl_info_xiala);
		imgZSZY = (ImageView) findViewById(R.id.pb_img_zszy);
		// Colours are first applied with isDark false, so the cancel button starts with the c_6_3
		// rounded background.
		initViewColors(false);
	}

	/**
	 * isDark only changes the cancel button's rounded background: c_22_22 when true and c_6_3
	 * otherwise. Every other view, including tvGaiJia, gets the same colours either way.
	 */
	public void initViewColors(boolean isDark) {
		llKcLayout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
		tvFutureName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		tvOptionName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		tvEntrustPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		tvCancelableAmount.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		this.findViewById(R.id.line_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
		rlDropMenu.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
		if (isDark){
			tvCancelTransaction.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(6, 1, "c_22_22", "c_22_22"));
		}else {
			tvCancelTransaction.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(6, 1, "c_6_3", "c_6_3"));
		}
		tvGaiJia.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(6, 1, "c_6_3", "c_6_3"));
	}

	@Override
	protected int getViewResId() {
		return R.layout.pb_qh_kc_listview_item;
	}


	/**
	 * Returns the expanded index when it matches clickPosition and -1 otherwise. For example, (3,
	 * 3) shows the menu and returns 3, while (3, 5) hides it with GONE and returns -1.
	 */
	public int changeDropMenuState(int currentExpandPosition, int clickPosition) {
		if (currentExpandPosition == clickPosition) {
			rlDropMenu.setVisibility(View.VISIBLE);
			return currentExpandPosition;
		} else {
			rlDropMenu.setVisibility(View.GONE);
			return -1;
		}
	}


	public void setEntrustPrice(String paramString) {
		// Returns silently if the view was not bound. Otherwise it forces the price view visible
		// before setting the text.
		if (null == tvEntrustPrice) {
			return;
		}
		tvEntrustPrice.setVisibility(View.VISIBLE);
		tvEntrustPrice.setText(paramString);
	}

	public void setCancelableType(String wtlx, String directionFlag) {
		String wtlxName = PbTradeDetailUtils.getTransactionType(wtlx);
		String direction;
		boolean directionIsBuy = false;
		// directionFlag must be non-null. Only "0" (case ignored) counts as buy: "0" with type
		// name X gives "买X" in the up colour, and any other flag, including an empty one, gives
		// "卖X" in the down colour.
		if (directionFlag.equalsIgnoreCase(String.valueOf('0'))) {
			direction = "买";
			directionIsBuy = true;
		} else {
			direction = "卖";
		}
		setDirectionColor(directionIsBuy);
		String cancelableText = direction + wtlxName;
		tvCancelableType.setText(cancelableText);
	}

	private void setDirectionColor(boolean isBuy) {
		int textColor = isBuy ? PbThemeManager.getInstance().getUpColor() : PbThemeManager.getInstance().getDownColor();
		tvCancelableType.setTextColor(textColor);
	}

	/**
	 * true shows the theme drawable pb_zszy_icon. false uses INVISIBLE rather than GONE, so the
	 * icon's space stays reserved and the row does not shift. Both paths return early if the image
	 * view was not found.
	 */
	public void setItemZSZY(boolean isZSZY) {
		if (isZSZY) {
			if (null == imgZSZY) {
				return;
			}
			imgZSZY.setVisibility(View.VISIBLE);
			imgZSZY.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_zszy_icon"));
		} else {
			if (null == imgZSZY) {
				return;
			}
			imgZSZY.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Only futureOptionFlag true with isLLB false uses the single-line tvFutureName. Every other
	 * combination shows tvOptionName and tries to split the name onto two lines.
	 */
	public void setItemName(String anEntrustName, boolean futureOptionFlag, boolean isLLB) {
		if (futureOptionFlag && !isLLB) {
			tvOptionName.setVisibility(View.GONE);
			tvFutureName.setVisibility(View.VISIBLE);
			tvFutureName.setText(anEntrustName);
		} else {
			tvOptionName.setVisibility(View.VISIBLE);
			tvFutureName.setVisibility(View.GONE);
			StringBuilder stringBuilder = new StringBuilder();
			ArrayList<String> nameVector = new ArrayList<String>();
			if (isLLB) {
				// With isLLB, the parts are joined only when the split succeeds with exactly two
				// parts: for example, "A" and "B" become "A\nB". Otherwise the name is shown as
				// given.
				if (PbDataTools.tlStockSeparateString(anEntrustName, nameVector) && nameVector.size() == 2) {
					stringBuilder.append(nameVector.get(0));
					stringBuilder.append("\n");
					stringBuilder.append(nameVector.get(1));
					anEntrustName = stringBuilder.toString();
				}
			} else if (PbDataTools.separateStringByGouGuorCP(anEntrustName, nameVector)) {
				stringBuilder.append(nameVector.get(0));
				stringBuilder.append("\n");
				stringBuilder.append(nameVector.get(1));
				anEntrustName = stringBuilder.toString();
			}
			tvOptionName.setText(anEntrustName);
		}
	}

	/**
	 * The count is shown as a plain decimal integer with no grouping or padding.
	 */
	public void setCancellaleAmount(int paramInt) {
		tvCancelableAmount.setText(String.valueOf(paramInt));
	}


}
