package softKeyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * A keyboard layout drawn from a table of rows; each key is "label|code" (code a key code of
 * tdxKeyBoardViewReal.OnKeyInput) or one character that types itself. Keys go to the owner.
 */
abstract class tdxKeyGrid {
	/** Key codes of the function keys. */
	static final int KEY_DEL = 10485763, KEY_OK = 10485764, KEY_ABC = 10485765, KEY_NUM = 10485766,
			KEY_HIDE = 10485767, KEY_CLEAR = 10485769, KEY_SYMBOL = 16580612;

	protected final Context mContext;
	protected final UIViewBase mOwnerView;
	private LinearLayout mLayout, mLayoutWithSymbol;
	private TextView mDone, mDoneWithSymbol;
	/** The confirm key of the layout, whose text the owner may change (e.g. "买入"). */
	public TextView btnDone;

	tdxKeyGrid(Context context, UIViewBase ownerView) {
		mContext = context;
		mOwnerView = ownerView;
		mLayout = Build(GetKeys());
		mDone = btnDone;
	}

	/** The rows of keys. */
	protected abstract String[][] GetKeys();

	public View GetView() {
		btnDone = mDone;
		return mLayout;
	}

	/** The layout with a key to the symbol keyboard at the start of its last row. */
	public View getViewWithSymbol() {
		if (mLayoutWithSymbol == null) {
			String[][] keys = GetKeys();
			String[] last = keys[keys.length - 1];
			String[] withSymbol = new String[last.length + 1];
			withSymbol[0] = "符|" + KEY_SYMBOL;
			System.arraycopy(last, 0, withSymbol, 1, last.length);
			keys[keys.length - 1] = withSymbol;
			btnDone = null;
			mLayoutWithSymbol = Build(keys);
			mDoneWithSymbol = btnDone;
		}
		btnDone = mDoneWithSymbol;
		return mLayoutWithSymbol;
	}

	private LinearLayout Build(String[][] rows) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);
		int rowHeight = tdxAppFuncs.getInstance().GetKeyboardHeight() / rows.length;
		int margin = (int) (tdxAppFuncs.getInstance().GetHRate() * 3.65f);
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(mContext);
			for (String key : row) {
				final int bar = key.lastIndexOf('|');
				String label = bar > 0 ? key.substring(0, bar) : key;
				final int code = bar > 0 ? Integer.parseInt(key.substring(bar + 1)) : key.charAt(0);
				TextView btn = new TextView(mContext);
				btn.setText(label);
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(tdxColorSetV2.getInstance().GetKeyboardColor("TxtColor"));
				btn.setBackgroundColor(tdxColorSetV2.getInstance().GetKeyboardColor("BtnBackColor"));
				if (code == KEY_OK && btnDone == null) {
					btnDone = btn;
				}
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOwnerView.SendNotify(tdxKeyBoardView.NOTIFY_KEYINPUT, code, 0, 0L);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, rowHeight - 2 * margin, 1);
				lp.setMargins(margin, margin, margin, margin);
				line.addView(btn, lp);
			}
			layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		}
		return layout;
	}
}
