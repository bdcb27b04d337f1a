/*
 * Text watcher for an EditText that strips a leading zero not followed by a decimal point. Once
 * typing pauses for 600 ms, it calls the checkInput hook with the edited text. Each change cancels
 * the pending check on the given handler and posts a new one, so only the last edit in a burst is
 * checked.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galrero.commutils.fileutils.PbLog;

//EditText添加监听 TextWatcher
public class InputCheckTextWatch implements TextWatcher {
    protected static final String TAG = InputCheckTextWatch.class.getSimpleName();
    EditText mEditText;
    /**
     * Every edit clears all of this handler's callbacks and messages, so anything else posted to
     * it is dropped as well.
     */
    Handler inputCheckHandler;
    int INTERVAL = 600; //600ms

    public InputCheckTextWatch(Handler inputCheckHandler,EditText editText) {
        this.inputCheckHandler = inputCheckHandler;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 首位为0且第二位不是小数点时删除首位的0
        if (s.length() > 1){
            char firstChar = s.charAt(0);
            char secondChar = s.charAt(1);
            // Deleting inside afterTextChanged fires this method again, so "007" becomes "07" and
            // then "7". "0.5" and a lone "0" stay as typed.
            if (firstChar == '0' && secondChar != '.'){
                s.delete(0,1);
            }
        }
        // 输入停止一段时间后再检查输入
        inputCheckHandler.removeCallbacksAndMessages(null);
        // The posted task reads s when it runs, so it sees the text after the last edit, not as of
        // this call.
        inputCheckHandler.postDelayed(()->{
            PbLog.d(TAG,"check input. editable:"+s.toString());
            checkInput(s);
        },INTERVAL);
    }

    /**
     * Empty hook run on the handler's thread after the pause; subclasses override it to validate
     * the final text.
     */
    protected void checkInput(Editable s) {

    }
}
