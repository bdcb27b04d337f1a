package com.galrero.pbmobile.trade.personalinfo;

/**
 * The personal info page as the presenter drives it: each call redraws one part from the edit
 * flags of PersonalDataManager.
 */
public interface PbIPersonalInfoView {
    void updateEditMode();

    void updateModifyBtn();

    void updateEditable();

    void updateSaveBtn();
}
