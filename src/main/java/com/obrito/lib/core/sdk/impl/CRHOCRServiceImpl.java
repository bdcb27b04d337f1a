package com.obrito.lib.core.sdk.impl;

/** Switches of the OCR module that the host app sets. */
public abstract class CRHOCRServiceImpl {
    public abstract void openOcr(boolean isUpload);

    public abstract void openRecOcr(boolean isOpenIdCardRec);

    public abstract void setIsPreview(boolean isOpen);

    public abstract void setIsShadow(boolean isShadow);
}
