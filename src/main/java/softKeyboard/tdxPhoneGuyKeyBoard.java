/*
 * Supplies tdxKeyGrid with a three-column pad of digits only, with hide and delete on either side
 * of zero; it has no confirm key, so btnDone stays null.
 */
package softKeyboard;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;

/** Plain digits, for phone numbers, codes and passwords. */
public class tdxPhoneGuyKeyBoard extends tdxKeyGrid {
	public tdxPhoneGuyKeyBoard(Context context, UIViewBase ownerView) {
		super(context, ownerView);
	}

	@Override
	protected String[][] GetKeys() {
		return new String[][]{
				{"1", "2", "3"},
				{"4", "5", "6"},
				{"7", "8", "9"},
				{"隐藏|" + KEY_HIDE, "0", "⌫|" + KEY_DEL}};
	}
}
