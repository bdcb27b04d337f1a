/*
 * Supplies tdxKeyGrid with a four-by-four price pad: digits and the point type themselves, "00"
 * sends its own code, and the right column deletes, clears, hides or confirms.
 */
package softKeyboard;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;

/** An order's price. */
public class tdxJyWtJgNumKeyBoard extends tdxKeyGrid {
	public tdxJyWtJgNumKeyBoard(Context context, UIViewBase ownerView) {
		super(context, ownerView);
	}

	@Override
	protected String[][] GetKeys() {
		return new String[][]{
				{"1", "2", "3", "⌫|" + KEY_DEL},
				{"4", "5", "6", "清空|" + KEY_CLEAR},
				{"7", "8", "9", "隐藏|" + KEY_HIDE},
				{".", "0", "00|16384002", "确定|" + KEY_OK}};
	}
}
