/*
 * Supplies tdxKeyGrid with the letter layout: three QWERTY rows with delete at the end of the
 * third, then a row to switch to digits, clear or confirm.
 */
package softKeyboard;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;

/** Letters (for pinyin initials of stock names). */
public class tdxAbcKeyBoard extends tdxKeyGrid {
	public tdxAbcKeyBoard(Context context, UIViewBase ownerView) {
		super(context, ownerView);
	}

	@Override
	protected String[][] GetKeys() {
		return new String[][]{
				{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
				{"A", "S", "D", "F", "G", "H", "J", "K", "L"},
				{"Z", "X", "C", "V", "B", "N", "M", "⌫|" + KEY_DEL},
				{"123|" + KEY_NUM, "清空|" + KEY_CLEAR, "确定|" + KEY_OK}};
	}
}
