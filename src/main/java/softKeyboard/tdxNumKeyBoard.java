/*
 * Supplies tdxKeyGrid with a stock-code pad: the prefix keys 600, 601, 000, 002, 300 and 688 each
 * send a code of their own beside the digits, delete, clear, ABC switch and confirm.
 */
package softKeyboard;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;

/** Stock code digits with the common code beginnings. */
public class tdxNumKeyBoard extends tdxKeyGrid {
	public tdxNumKeyBoard(Context context, UIViewBase ownerView) {
		super(context, ownerView);
	}

	@Override
	protected String[][] GetKeys() {
		return new String[][]{
				{"600|15728644", "1", "2", "3", "⌫|" + KEY_DEL},
				{"601|15728641", "4", "5", "6", "清空|" + KEY_CLEAR},
				{"000|15728645", "7", "8", "9", "ABC|" + KEY_ABC},
				{"002|15728646", "300|15728643", "0", "688|15728647", "确定|" + KEY_OK}};
	}
}
