/*
 * Shows a pop-up letter and symbol keypad whose character keys, 123 and ABC keys, delete, space
 * and finish keys all forward presses to the caller's click listener; none of them edit text here.
 * On top of PopupWindow it reports visibility: showAtLocation notifies the optional
 * StateChangedListener with true once the window is shown, and the dismiss listener installed
 * during key setup notifies false. Both notifications pass mEditText, so after ResetKeyboard
 * retargets the keypad they carry the new field.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;

public class PbSymbolKeyboard extends PopupWindow {

    private StringBuffer mInputString;
    private EditText mEditText;

    private Button mBtnKey_Fh_123;        //数字
    private Button mBtnKey_Fh_Change_Type;            //字母
    private Button mBtnKey_Fh_ABC;        //字母
    private Button mBtnKey_Fh_Back;            //删除
    private Button mBtnKey_Fh_Finish;            //完成
    private Button mBtnKey_Space;

    private Context mContext;
    private View mFhKeyBoradView;
    private View.OnClickListener mClickListener;
    private Button[] mBtnkey_Fh;
    /**
     * Each character becomes the suffix of a view id, so this order fixes which index of
     * mBtnkey_Fh holds which key, and the layout must define an id for every entry.
     */
    private char[] FhByte = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '1', '2'};

    public PbSymbolKeyboard(Context context, View.OnClickListener clickListener, EditText editText) {
        super(context);
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFhKeyBoradView = mInflater.inflate(R.layout.pb_keyboard_symbol_view, null);
        mClickListener = clickListener;

        setContentView(mFhKeyBoradView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置动画效果
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        mInputString = new StringBuffer();
        mEditText = editText;
        mInputString.append(editText.getText().toString());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initFhKeyDigits();
    }

    /**
     * The buffer is cleared before appending so it holds exactly the new field's text; the show
     * and dismiss notifications read mEditText and report this field from now on.
     */
    public void ResetKeyboard(EditText editText) {
        mInputString.setLength(0);
        mInputString.append(editText.getText().toString());
        mEditText = editText;
    }

    protected void initFhKeyDigits() {
        mBtnkey_Fh = new Button[FhByte.length];
        for (int index = 0; index < FhByte.length; index++) {
            // %c inserts the character itself: index 0 gives btn_fh_a and index 26 gives btn_fh_1.
            // An unknown id resolves to 0, findViewById returns null and the next line throws.
            String key = String.format("btn_fh_%c", FhByte[index]);
            mBtnkey_Fh[index] = (Button) mFhKeyBoradView.findViewById(mContext.getResources().getIdentifier(key, "id", mContext.getPackageName()));
            mBtnkey_Fh[index].setOnClickListener(mClickListener);
        }

        mBtnKey_Fh_Finish = (Button) mFhKeyBoradView.findViewById(R.id.fh_btn_finish);
        mBtnKey_Fh_Finish.setOnClickListener(mClickListener);

        mBtnKey_Fh_ABC = (Button) mFhKeyBoradView.findViewById(R.id.btn_fh_ABC);
        mBtnKey_Fh_ABC.setOnClickListener(mClickListener);

        mBtnKey_Fh_123 = (Button) mFhKeyBoradView.findViewById(R.id.btn_fh_123);
        mBtnKey_Fh_123.setOnClickListener(mClickListener);

        mBtnKey_Fh_Back = (Button) mFhKeyBoradView.findViewById(R.id.fh_btn_delete);
        mBtnKey_Fh_Back.setOnClickListener(mClickListener);
        mBtnKey_Space = (Button) mFhKeyBoradView.findViewById(R.id.fh_btn_space);
        mBtnKey_Space.setOnClickListener(mClickListener);

        // mListener is read when the dismiss happens rather than captured here, so a listener set
        // after construction still receives the false notification.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onStateChanged(false, mEditText);
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returning early for a window that is already showing keeps the listener from getting a
        // second true without a false in between.
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        if (mListener != null) {
            mListener.onStateChanged(true, mEditText);
        }
    }

    /**
     * Optional; while it is null, both the show and the dismiss paths skip notification.
     */
    private StateChangedListener mListener;

    public void setOnStateChangedListener(StateChangedListener listener) {
        this.mListener = listener;
    }

    public interface StateChangedListener {
        /**
         * 显示状态
         *
         * @param isShowing 键盘是否显示
         * @param editText  键盘输入的EditText
         */
        void onStateChanged(boolean isShowing, EditText editText);
    }
}
