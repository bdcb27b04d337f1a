package softKeyboard;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;

/** The quantity of a quick sell: digits and the parts of the position held. */
public class tdxQuickJySellNumKeyBoard extends tdxKeyGrid {
	public tdxQuickJySellNumKeyBoard(Context context, UIViewBase ownerView) {
		super(context, ownerView);
	}

	@Override
	protected String[][] GetKeys() {
		return new String[][]{
				{"全仓|16515073", "1", "2", "3", "⌫|" + KEY_DEL},
				{"1/2|16515074", "4", "5", "6", "清空|" + KEY_CLEAR},
				{"1/3|16515075", "7", "8", "9", "隐藏|" + KEY_HIDE},
				{"1/4|16515076", "00|16384002", "0", "1/5|16515078", "卖出|" + KEY_OK}};
	}
}
