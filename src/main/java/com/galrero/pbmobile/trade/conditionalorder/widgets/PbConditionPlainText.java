/*
 * A row of two optional text lines. setPlainText fills each line and hides any whose text is empty
 * or null, so one, both or neither can be shown.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;

public class PbConditionPlainText extends RelativeLayout {

    public PbConditionPlainText(Context context) {
        this(context, null);
    }

    public PbConditionPlainText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
        // The style attributes are obtained and recycled without reading any value, so XML
        // attributes change nothing here.
        if (null != mTypedArray) {

            mTypedArray.recycle();
        }
    }

    /**
     * Both fields are found in initView, which the constructor calls before any setter can run.
     */
    PbTextView pb_con_plain_text_first, pb_con_plain_text_last;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_plain_text, this);
        pb_con_plain_text_first = findViewById(R.id.pb_con_plain_text_first);
        pb_con_plain_text_last = findViewById(R.id.pb_con_plain_text_last);
    }

    /**
     * The two lines are handled independently. A hidden line keeps its previous text until it is
     * set again.
     */
    public void setPlainText(String text1, String text2) {
        if (!TextUtils.isEmpty(text1)) {
            pb_con_plain_text_first.setVisibility(View.VISIBLE);
            pb_con_plain_text_first.setText(text1);
        } else {
            pb_con_plain_text_first.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text2)) {
            pb_con_plain_text_last.setVisibility(View.VISIBLE);
            pb_con_plain_text_last.setText(text2);
        } else {
            pb_con_plain_text_last.setVisibility(View.GONE);
        }
    }
}
