/*
 * Process-wide singleton that records whether the app was launched in modular mode, taken from a
 * launch Intent extra. The flag picks the wording of the exit hint. It also decides whether a
 * fragment header's close button is shown, which triggers the activity's back press.
 */
package com.galrero.pbmobile.startup.pbsdkmodularmanager;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrero.pbmobile.R;

/**
 * 模块化相关控制类
 */

public class PbSDKModular {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object, so
     * only one instance is ever created.
     */
    private static volatile PbSDKModular instance;
/**
 * Stored as the text "true" or "false"; it stays "false" until saveModularIntent runs.
 */
private String isModular = PbSDKConst.VALUE_FALSE;
    public boolean isStartLoadingFinish = false;

    private PbSDKModular() {
    }

    public static PbSDKModular getInstance() {
        if (instance == null) {
            synchronized (PbSDKModular.class) {
                if (instance == null) {
                    instance = new PbSDKModular();
                }
            }
        }
        return instance;
    }

    public void saveModularIntent(Intent intent) {
        String isModular = intent.getStringExtra(PbSDKConst.KEY_MODULAR);
        // A missing extra or any value other than "true" in any case gives "false"; for example
        // "TRUE" becomes "true".
        this.isModular = String.valueOf(PbSDKConst.VALUE_TRUE.equalsIgnoreCase(isModular));
    }

    public String isModular() {
        return isModular;
    }
    public boolean isModularBoolean() {
        return PbSDKConst.VALUE_TRUE.equalsIgnoreCase(isModular);
    }

    /**
     * Returns the text for a second back press: "press again to exit feature" in modular mode,
     * "press again to exit program" otherwise.
     */
    public String getHint(){
        if (this.isModularBoolean()){
            return "再按一次退出功能";
        }
        return "再按一次退出程序";
    }

    public void setupHeader(Fragment fragment, View view){
        if (fragment == null || view == null){
            return;
        }
        // A header without the close view is left untouched.
        View closeView = view.findViewById(R.id.pb_modular_close);
        if (closeView == null){
            return ;
        }
        if (!this.isModularBoolean()){
            closeView.setVisibility(View.GONE);
            return ;
        }
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(v->{
            fragment.getActivity().onBackPressed();
        });
    }
}
