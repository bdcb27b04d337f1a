/*
 * Shows a one-time code form for a login that needs a second factor. setBundleData must run before
 * InitView so that the account name from the "username" extra is in the title. InitView builds a
 * title, a numeric code field and a verify button inside the base view's main area. The button
 * takes only a trimmed code of exactly six characters, passes it to the creator listener as
 * "ZTMFAYZSUC" and then leaves the page.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.javaControl.tdxButton;

/**
 * Multi-factor check of a login ("username", the factor's page "mfaurl"): the one-time code of the
 * factor is typed; a six-digit code reports "ZTMFAYZSUC" with the code to whoever opened the page.
 */
public class tdxZTMFAYZView extends V2JyBaseView {
    private String mstrUserName = "";
    private EditText mEditCode;

    public tdxZTMFAYZView(Context context) {
        super(context);
        mBtnType = 0;
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // The name is read only when the extra is present, so a missing key keeps the empty
        // default and the title never shows "null".
        if (bundle != null && bundle.getString("username") != null) {
            mstrUserName = bundle.getString("username");
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        // The base view builds its root first, and the form goes into mJyMainView, which is used
        // only after that call.
        View root = super.InitView(handler, context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("账号 " + mstrUserName + " 需要进行身份验证");
        mEditCode = new EditText(context);
        mEditCode.setHint("动态验证码");
        mEditCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mBtnOkBig = new tdxButton(context);
        mBtnOkBig.setText("验证");
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces around the code are trimmed and do not count. "12345 " becomes "12345",
                // fails the length test and gets a toast, with no notify and no exit.
                String code = mEditCode.getText().toString().trim();
                if (code.length() != 6) {
                    ToastTs("请输入6位动态验证码");
                    return;
                }
                // Without a creator listener the code is dropped, but the page still closes.
                if (mCreatorListener != null) {
                    mCreatorListener.OnNotifyCreator("ZTMFAYZSUC", code);
                }
                ExitByGoBack();
            }
        });
        form.addView(title);
        form.addView(mEditCode);
        form.addView(mBtnOkBig);
        mJyMainView.addView(form);
        return root;
    }
}
