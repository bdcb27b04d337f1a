package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the letter keyboards: a popup whose rows of keys are built in code into the layout's
 * vertical LinearLayout. Each key has the resource id of its name and reports to the caller's
 * listener; the keyboard only tracks the field it serves.
 */
abstract class PbLetterKeyboard extends PopupWindow {

    protected static final String LETTER_ROW_1 = "qwertyuiop";
    protected static final String LETTER_ROW_2 = "asdfghjkl";
    protected static final String LETTER_ROW_3 = "zxcvbnm";

    protected final Context mContext;
    protected final View.OnClickListener mClickListener;
    protected EditText mEditText;
    private final LinearLayout mRows;
    private final Map<String, TextView> mKeys = new LinkedHashMap<>();

    PbLetterKeyboard(Context context, View.OnClickListener clickListener, EditText editText, int layoutResId) {
        super(context);
        mContext = context;
        mClickListener = clickListener;
        mEditText = editText;
        mRows = (LinearLayout) LayoutInflater.from(context).inflate(layoutResId, null);
        mRows.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRows);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Adds a row of letter keys named prefix + letter, labelled in the given case.
     */
    protected void addLetterRow(String prefix, String letters, boolean upperCase) {
        String[] keys = new String[letters.length()];
        for (int i = 0; i < keys.length; i++) {
            String letter = String.valueOf(letters.charAt(i));
            keys[i] = prefix + letter + "=" + (upperCase ? letter.toUpperCase() : letter);
        }
        addRow(keys);
    }

    /**
     * Adds a row of keys, each given as "idName=label".
     */
    protected void addRow(String... keys) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String key : keys) {
            int split = key.indexOf('=');
            String name = key.substring(0, split);
            TextView button = newKey();
            button.setId(mContext.getResources().getIdentifier(name, "id", mContext.getPackageName()));
            button.setText(key.substring(split + 1));
            button.setAllCaps(false);
            button.setOnClickListener(mClickListener);
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mKeys.put(name, button);
        }
        mRows.addView(row);
        onThemeChanged();
    }

    /**
     * A new key view; keyboards whose listeners read keys as another view type override it.
     */
    protected TextView newKey() {
        return new Button(mContext);
    }

    protected TextView key(String name) {
        return mKeys.get(name);
    }

    protected Iterable<TextView> keys() {
        return mKeys.values();
    }

    /**
     * Serves another field with the same popup.
     */
    public void ResetKeyboard(EditText editText) {
        mEditText = editText;
    }

    public void onThemeChanged() {
        mRows.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
        for (TextView button : mKeys.values()) {
            button.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
    }
}
