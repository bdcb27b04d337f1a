/*
 * Stores two package-visible int values, btnResId and btnFuncId, set at construction.
 */
package com.galrero.pbmobile.startup;

/**
 * 引导页按钮bean
 */
public class PbIntroBtnBean {
    int btnResId;
    int btnFuncId;

    public PbIntroBtnBean(int btnResId, int btnFuncId) {
        this.btnResId = btnResId;
        this.btnFuncId = btnFuncId;
    }
}
