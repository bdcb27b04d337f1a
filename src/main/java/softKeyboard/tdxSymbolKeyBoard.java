/*
 * Builds a symbol keyboard on first use: a vertical LinearLayout holding a 10-span RecyclerView
 * grid with one button per entry of symbols. Positions 28, 29, 30 and the last one are special
 * keys that span two columns and have their own look; every other position types its character. A
 * click goes from the button's listener through the adapter's OnItemClickListener to the keyboard,
 * which turns the position into a code and sends it to the owner view with SendNotify. GetView
 * builds the layout once and returns that same layout on every later call.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControlV2.tdxButtonV2;

public class tdxSymbolKeyBoard
{
	/**
	 * One entry per key, 36 in all; the characters at positions 28, 29, 30 and 35 are never shown
	 * or sent, because those positions are drawn and handled as special keys.
	 */
	private final static char[] symbols =
	{
		'!','@','#','$','%','^','&','*','(',')','\'','"',
		'=','_','`',':',';','?','~','|','+','-','\\','/',
		'[',']','{','}','X','0','A',',','.','<','>','O',
	};

	private final static int SPECIAL_POS1 = 28;		// delete
	private final static int SPECIAL_POS2 = 29;		// "123"
	private final static int SPECIAL_POS3 = 30;		// "ABC"
	/**
	 * Tracks the array length, so with 36 entries this is position 35.
	 */
	private final static int SPECIAL_POS4 = symbols.length - 1;		// confirm
	/**
	 * Evaluated once, when the class is first initialized; it is the gap on every key side and
	 * also enters the key-height math.
	 */
	private static int MARGIN = (int)(tdxAppFuncs.getInstance().GetHRate() * 3.65f);

	private Context mContext;
	private LinearLayout mLayout;
	private UIViewBase mOwnerView;

	/**
	 * Builds no views; the layout is created by the first GetView call.
	 */
	tdxSymbolKeyBoard(Context activity, UIViewBase ownerview)
	{
		mContext = activity;
		mOwnerView = ownerview;
	}

	private void initKeyBoardLayout()
	{
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);

		// The grid is the full width minus twice a 3.65 VRate inset, and the keyboard height minus
		// 2 * MARGIN.
		LinearLayout.LayoutParams recyc_lp =
				new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() -
						tdxAppFuncs.getInstance().GetValueByVRate(3.65f) * 2,
						tdxAppFuncs.getInstance().GetKeyboardHeight() - MARGIN * 2);

		RecyclerView recyclerView = new RecyclerView(mContext);
		// Ten spans per row, which the span lookup fills exactly.
		GridLayoutManager gridlayoutmanager = new GridLayoutManager(mContext, 10);
		recyclerView.setLayoutManager(gridlayoutmanager);
		gridlayoutmanager.setSpanSizeLookup(new GridLookUp());

		ItemAdapter adapter = new ItemAdapter(mContext);
		adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener()
		{
			@Override
			public void clickItem(View v, int position)
			{
				// Special keys send fixed codes: delete 10485763, "123" 10485766, "ABC" 10485765,
				// confirm 10485764. Any other position sends its character's value, so position 0
				// ('!') sends 33.
				int iWholeIdx = position == SPECIAL_POS1 ? 10485763 :
								(position == SPECIAL_POS2 ? 10485766 :
								 (position == SPECIAL_POS3 ? 10485765 :
								  (position == SPECIAL_POS4 ? 10485764 : symbols[position])));

				// The key code goes in the first argument; the other arguments are always zero.
				mOwnerView.SendNotify(1342177316, iWholeIdx, 0, 0L);
			}
		});

		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new KeyDecoration());
		mLayout.addView(recyclerView, recyc_lp);
	}

	/**
	 * With 10 spans, positions 0–19 fill two rows, 20–27 plus delete (2) fill the third, and "123"
	 * (2), "ABC" (2), four symbols and confirm (2) fill the fourth, giving the four rows that the
	 * key height assumes.
	 */
	private static class GridLookUp extends GridLayoutManager.SpanSizeLookup
	{
		@Override
		public int getSpanSize(int position)
		{
			//special keys span two columns, all others one.
			return position == SPECIAL_POS1 || position == SPECIAL_POS2
					|| position == SPECIAL_POS3 || position == SPECIAL_POS4 ?
					2 : 1;
		}
	}

	/**
	 * All keys share one view type; each position's look is applied in onBindViewHolder.
	 */
	private static class ItemAdapter extends RecyclerView.Adapter<KeyViewHolder>
	{
		public interface OnItemClickListener
		{
			void clickItem(View v, int position);
		}

		private OnItemClickListener mListener;
		private Context mContext;
		private float mFontSize;
		private float mFontSizeOther;
		private int mTxtColor;
		private int mKeyHeight;

		ItemAdapter(Context context)
		{
			mContext = context;
			// Font5 sizes ordinary symbols; Font4 sizes the "123", "ABC" and confirm labels.
			mFontSize = tdxAppFuncs.getInstance().GetFontSize1080(
					tdxSizeSetV2.getInstance().getKeyboardFontInfo("Font5").m_fSize);
			mTxtColor = tdxColorSetV2.getInstance().GetKeyboardColor("TxtColor");
			// The grid is keyboard height minus 2 * MARGIN tall, and each of the 4 rows also loses
			// 2 * MARGIN to the decoration, which leaves (height − 10 * MARGIN) / 4 per key.
			mKeyHeight = (tdxAppFuncs.getInstance().GetKeyboardHeight() - MARGIN * 10) / 4;
			mFontSizeOther = tdxAppFuncs.getInstance().GetFontSize1080(
					tdxSizeSetV2.getInstance().getKeyboardFontInfo("Font4").m_fSize);
		}

		@Override
		public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Every key starts with the normal background, text color and fixed height; special
			// keys change these when bound.
			tdxButtonV2 button = new tdxButtonV2(mContext);
			button.setTextColor(mTxtColor);
			button.setTypeface(Typeface.DEFAULT);
			button.SetFakeBoldText(true);
			button.SetResName("btn_keyboard.9", "btn_keyboard_p.9");
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mKeyHeight));
			return new KeyViewHolder(button);
		}

		@Override
		public void onBindViewHolder(final KeyViewHolder holder, int position)
		{
			String txt;

			if (position == SPECIAL_POS1)
			{
				// The delete key shows the delete icon inset by iX horizontally and iY vertically,
				// and has no text.
				int iX = tdxAppFuncs.getInstance().GetValueByVRate(16.0f);
				int iY = tdxAppFuncs.getInstance().GetValueByVRate(10.0f);
				holder.button.SetResName("btn_keyboard.9", "btn_keyboard_p.9",
										 "btn_keyboard_del", iX, iY, iX, iY);
				txt = "";
			}
			else if(position == SPECIAL_POS2)
			{
				holder.button.setTextSize(mFontSizeOther);
				txt = "123";
			}
			else if(position == SPECIAL_POS3)
			{
				holder.button.setTextSize(mFontSizeOther);
				txt = "ABC";
			}
			else if(position == SPECIAL_POS4)
			{
				// The confirm key gets its own background pair and the button text color, with a
				// fixed label.
				holder.button.SetResName("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
				holder.button.setTextSize(mFontSizeOther);
				holder.button.setTextColor(tdxColorSetV2.getInstance().GetKeyboardColor("BtnTxtColor"));
				txt = "\u786e\u5b9a";
			}
			else
			{
				txt = String.valueOf(symbols[position]);
				holder.button.setTextSize(mFontSize);
			}

			holder.button.setText(txt);
			// The listener is replaced on each bind. It reads getAdapterPosition at click time, so
			// the position is the holder's current one, not the one it was bound at.
			holder.button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clicks made before setOnItemClickListener has been called do nothing.
					if (mListener != null)
					{
						mListener.clickItem(v, holder.getAdapterPosition());
					}
				}
			});
		}

		@Override
		public int getItemCount()
		{
			return symbols.length;
		}

		void setOnItemClickListener(OnItemClickListener listener)
		{
			mListener = listener;
		}
	}

	/**
	 * The cast holds because onCreateViewHolder only ever passes a tdxButtonV2.
	 */
	private static class KeyViewHolder extends RecyclerView.ViewHolder
	{
		private tdxButtonV2 button;

		KeyViewHolder(View itemView)
		{
			super(itemView);
			button = (tdxButtonV2) itemView;
		}
	}

	private static class KeyDecoration extends RecyclerView.ItemDecoration
	{
		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
		{
			super.onDraw(c, parent, state);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			super.getItemOffsets(outRect, view, parent, state);
			// Every key gets MARGIN on all four sides, so neighbouring keys sit 2 * MARGIN apart.
			outRect.set(MARGIN, MARGIN, MARGIN, MARGIN);
		}
	}

	/**
	 * The first call builds the layout; later calls return that same instance.
	 */
	public View GetView()
	{
		if (mLayout == null)
		{
			initKeyBoardLayout();
		}

		return mLayout;
	}
}
