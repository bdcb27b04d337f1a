/*
 * Builds the rows of one side of an option quote table. Each row is a horizontal LinearLayout
 * whose TextViews are created in code, one per title setting taken from the config bean chosen by
 * mType. getView asks PbHQDataManager for each row's quote and, when needed, for the shared
 * underlying record aStockInfo, and shows "--" in every cell until both exist. With mbNegation
 * set, field order across the row is mirrored and the background colors on either side of
 * mTPosition are swapped; the caller sets mTPosition through setmTPosition.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.MySimpleTextView;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Iterator;

public class PbTOfferListAdapter2 extends PbBaseHQAdapter {

	/**
	 * TYPE_GPQQ and TYPE_QHQQ each select their own config bean in updateNewTitle; any other
	 * value, TYPE_GZQQ included, falls through to PbIndexOptionConfigBean.
	 */
	public static final int TYPE_GPQQ = 0;
	public static final int TYPE_QHQQ = 1;
	public static final int TYPE_GZQQ = 2;

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<PbStockRecord> datas;
	private boolean mbNegation;

	/**
	 * Cell widths in pixels, set in the constructor: the four columns at the start of the row (at
	 * the end when mirrored) get shortWidth and all others get wideWidth.
	 */
	private int wideWidth = 0;
	private int shortWidth = 0;

	private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
	private ArrayList<Integer> mTitleSettingFieldIDlist;
	/**
	 * Cached size of mTitleSettingFieldIDlist; getView compares each row's child count with it to
	 * decide whether a recycled row must be rebuilt.
	 */
	private int mTitleSettingListSize;
	private int mType;
	private PbStockRecord aStockInfo;

	/**
	 * Set by updateBiaodi and cleared right after getView re-requests the underlying quote, so
	 * each call causes one refresh, on the next drawn row that has an OptionRecord.
	 */
	boolean mUpdateStockInfo = false;
	private int mTPosition;

	private int itemHeight = 0;

	public int getmTPosition() {
		return mTPosition;
	}

	public void setmTPosition(int mTPosition) {
		this.mTPosition = mTPosition;
	}

	Handler mHandler;

	public PbTOfferListAdapter2(Context c, int width, ArrayList<PbStockRecord> newdatas, boolean bNegation, int columnSize, int type, PbStockRecord StockInfoRecord) {
		context = c;
		datas = newdatas;
		mbNegation = bNegation;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Example: width 700 and columnSize 5 give shortWidth 140 and wideWidth 175; columnSize
		// must be above 1, or one of these divisions throws.
		shortWidth = width / columnSize;// 左边四个
		wideWidth = width / (columnSize - 1);// 其余列
		// Adding 0.5 before the int cast rounds to the nearest pixel, so 44.6 becomes 45.
		itemHeight = (int) (c.getResources().getDimension(R.dimen.pb_hq_t_item_height)+0.5);
		mType = type;

		updateNewTitle();
		aStockInfo = StockInfoRecord;

		mHandler = new Handler();
	}

	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * Rows already on screen pick up a new column count on their next getView through the
	 * child-count check; a null or empty settings list leaves the size at 0, which blanks every
	 * row.
	 */
	public void updateNewTitle() {
		if (mType == TYPE_GPQQ) {
			mTitleSettingArray_DZ = PbStockOptionConfigBean.getInstance().getTitleSettingArray_DZ();
		} else if (mType == TYPE_QHQQ) {
			mTitleSettingArray_DZ = PbFuturesOptionConfigBean.getInstance().getTitleSettingArray_DZ();
		} else {
			mTitleSettingArray_DZ = PbIndexOptionConfigBean.getInstance().getTitleSettingArray_DZ();
		}
		mTitleSettingFieldIDlist = new ArrayList<Integer>();
		if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 0) {
			Iterator it = mTitleSettingArray_DZ.iterator();
			while (it.hasNext()) {
				PbMyTitleSetting currObj = (PbMyTitleSetting) it.next();
				// Each title id must be a numeric string, or parseInt throws.
				mTitleSettingFieldIDlist.add(Integer.parseInt(currObj.id));
			}
		}
		mTitleSettingListSize = mTitleSettingFieldIDlist.size();

	}

	public void updateBiaodi() {
		mUpdateStockInfo = true;
	}

	public ArrayList<PbStockRecord> getDatas() {
		return datas;
	}

	/**
	 * A null list is allowed and makes getCount return 0.
	 */
	public void setDatas(ArrayList<PbStockRecord> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null == datas) {
			return 0;
		} else {
			return datas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (null == datas) {
			return null;
		} else {
			return datas.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			synchronized (this) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.pb_hq_qq_t_hv_item_data2, null);
				vh.layout = (LinearLayout) convertView;
				// Columns are built when the row is inflated, using the title count at that
				// time. Recycled rows are rebuilt when the title count has changed.
				addTextViewToViewHolder(mTitleSettingListSize, vh);
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			if (vh.layout.getChildCount() != mTitleSettingListSize) {
				vh.layout.removeAllViews();
				addTextViewToViewHolder(mTitleSettingListSize, vh);
			}
		}
		// 无虚拟，空白数据
		if (null == aStockInfo) {
			setEmptyItem(vh);
			return convertView;
		}

		// ContractID must be non-null, since isEmpty is called on it next; an empty id gives a
		// placeholder row.
		PbStockRecord record = datas.get(position);

		if (record.ContractID.isEmpty()) {
			setEmptyItem(vh);
			return convertView;
		}

		// 控件没有初始化
		if (mTitleSettingListSize <= 0) {
			setEmptyItem(vh);
			return convertView;
		}

		// Every draw of a row asks PbHQDataManager to fill this record's quote for its market,
		// contract and group flag.
		PbHQDataManager.getInstance().getHQData(record, record.MarketID, record.ContractID, record.GroupFlag);

		if (null != record.OptionRecord) {
			// 标的数据无数据，请求数据
			if (aStockInfo.HQRecord == null || mUpdateStockInfo) {
				// The underlying quote is requested with the stock market and code from the
				// OptionRecord of whichever row is drawn first, always with group flag 0.
				PbHQDataManager.getInstance().getHQData(aStockInfo, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, 0);
				mUpdateStockInfo = false;
			}
		}

		// 标的数据
		if (aStockInfo.HQRecord == null) {
			setEmptyItem(vh);
			return convertView;
		}

		// 表格内容
		if (null == vh.layout || vh.layout.getChildCount() == 0) {
			setEmptyItem(vh);
			return convertView;
		}
		int childCount = vh.layout.getChildCount();
		// Example with mbNegation and 5 cells: field id 0 fills child 4 and field id 4 fills child
		// 0; indexing the id list by i relies on the rebuild above keeping childCount equal to the
		// list size.
		for (int i = 0; i < childCount; i++) {
			if (vh.layout.getChildAt(i) instanceof TextView) {
				if (mbNegation) {
					setFieldValue((TextView) vh.layout.getChildAt(childCount - 1 - i), mTitleSettingFieldIDlist.get(i), record, aStockInfo);
				} else {
					setFieldValue((TextView) vh.layout.getChildAt(i), mTitleSettingFieldIDlist.get(i), record, aStockInfo);
				}
			}
		}

		// 背景色处理
		setColoView(position, convertView);
		// Only the mTPosition row gets 2px top and bottom padding; other rows are reset because
		// views are recycled.
		if (position == mTPosition) {
			convertView.setPadding(0, 2, 0, 2);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		return convertView;
	}

	/**
	 * Example with n = 6 and mirrored: for i = 2..5, n-1-i is 3..0, so those cells are short,
	 * while i = 0 and 1 are wide.
	 */
	private void addTextViewToViewHolder(int n, ViewHolder vh) {

		for (int i =0;i<n; i++) {
			TextView tv = new TextView(context);

			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextColor(context.getResources().getColor(R.color.pb_color_t3));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.pb_xxh_font24));
			tv.setText("--");

			LayoutParams lp;
			if (mbNegation) {
				if (n - 1 - i < 4) {
					lp = new LayoutParams(shortWidth, itemHeight);
				} else {
					lp = new LayoutParams(wideWidth, itemHeight);
				}
			} else {
				if (i < 4) {
					lp = new LayoutParams(shortWidth, itemHeight);
				} else {
					lp = new LayoutParams(wideWidth, itemHeight);
				}
			}
			tv.setLayoutParams(lp);
			vh.layout.addView(tv);
		}

	}

	/**
	 * Text is replaced only when it differs; the color is always set, and getHQDownUpPrice then
	 * receives the adapter's aStockInfo rather than the mStockInfo argument.
	 */
	private void setFieldValue(TextView tv, int fieldID, PbStockRecord record, PbStockRecord mStockInfo) {

		String sval = PbViewTools.getStringByFieldID(record, fieldID, mStockInfo);
		if (!tv.getText().toString().equals(sval))
			tv.setText(sval);

		tv.setTextColor(PbViewTools.getColorByFieldID(record, fieldID));

		// 涨跌幅处理
		getHQDownUpPrice(fieldID, tv, aStockInfo, record);
	}

	/**
	 * Text and color change only when tv and its text are non-null, but getHQDownUpPrice runs in
	 * every case.
	 */
	private void setFieldValue(MySimpleTextView tv, int fieldID, PbStockRecord record, PbStockRecord mStockInfo) {

		String sval = PbViewTools.getStringByFieldID(record, fieldID, mStockInfo);
		if (tv != null && tv.getText() != null) {
			tv.updateText(sval);
			tv.updateTextColorAndInvalidateNow(PbViewTools.getColorByFieldID(record, fieldID));
		}

		// 涨跌幅处理
		getHQDownUpPrice(fieldID, tv, aStockInfo, record);

	}

	/**
	 * Example with mTPosition 3 and no mirroring: rows 0 to 2 get c_4_10, row 3 gets c_4_11 and
	 * rows 4 and up get c_4_9; a position outside datas keeps its old background.
	 */
	private void setColoView(int position, View convertView) {
		if (mbNegation) {

			if (position >= 0 && position < datas.size()) {
				if (position < mTPosition) {
					convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_9"));
				} else if (position == mTPosition) {
					convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_11"));
				} else {
					convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_10"));
				}
			}

		} else {
			if (position >= 0 && position < datas.size()) {
				if (position < mTPosition) {
					convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_10"));
				} else if (position == mTPosition) {
					convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_11"));
				} else {
					convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_9"));
				}
			}

		}
	}

	/**
	 * Kept as the row view's tag; its layout holds the generated cells.
	 */
	class ViewHolder {
		LinearLayout layout;
	}

	/**
	 * Background and padding are left as the recycled view had them, because every early return in
	 * getView skips setColoView.
	 */
	private void setEmptyItem(ViewHolder vh) {
		final int childCount = vh.layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (vh.layout.getChildAt(i) instanceof TextView) {
				((TextView) vh.layout.getChildAt(i)).setText("--");
			}
		}
	}

}
