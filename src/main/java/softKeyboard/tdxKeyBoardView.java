package softKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

import java.util.HashMap;

/**
 * The framework's soft keyboard (tdxKeyBoardViewReal): the keyboard layouts send their keys as
 * notify 1342177316 to it, and it types them into the edit it serves (OnKeyInput).
 */
public abstract class tdxKeyBoardView extends UIViewBase {
	/** Background of the keyboards. */
	public static int KEYBOARD_BKG = Color.rgb(0xD1, 0xD5, 0xDB);
	/** Notify a key press is sent with; its first parameter is the key code. */
	public static final int NOTIFY_KEYINPUT = 1342177316;

	public tdxKeyBoardView(Context context) {
		super(context);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, long nParam) {
		if (nMsgID == NOTIFY_KEYINPUT && param != null && param.getParamByNo(0) != null) {
			OnKeyInput(Integer.parseInt(param.getParamByNo(0)));
			return 1;
		}
		return super.onNotify(nMsgID, param, nParam);
	}

	protected abstract View getKeyBoardTop(int type);

	protected abstract void OnKeyInput(int nKey);

	protected abstract void hideKeyboard();

	public void HideKey() {
		hideKeyboard();
	}

	public abstract View GetView();

	public abstract void SetKeyBoardEdit(EditText edit, View vShow);

	public abstract void SetSetKeyBoardTopEditByDialog(EditText edit, FrameLayout dialogRootView, boolean adjustResize);

	public abstract void ShowKeyBoard(EditText edit, View vShow, boolean addByActivity);

	public abstract void HideKeyBoard(EditText edit);

	public abstract void SetEnter(String strEnterInfo);

	public abstract void SetGuyKeyType(int nType);

	public abstract void SetGuyKeyType(int nType, HashMap<String, String> hmParam);

	public abstract void SetGuyKeyTypeByWeexType(HashMap<String, String> hmParam, int nType);

	public abstract void SetKeyBoardSureTitle(String keyboardSureTitle);

	public abstract void releaseKeyView();

	public abstract void SetKeyInfo(String strKeyName, String strInfo);

	public abstract void SetNumKeyBoard();

	public abstract boolean IsKeyBoardShow();

	public abstract void setSwitchKeyType(int type);
}
