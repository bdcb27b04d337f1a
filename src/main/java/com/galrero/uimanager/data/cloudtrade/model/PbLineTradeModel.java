package com.galrero.uimanager.data.cloudtrade.model;

/**
 * A condition order drawn as a line on the chart: it can be selected (isChecked) and dragged;
 * an empty one is the new line being drawn before it is sent.
 */
public class PbLineTradeModel extends PbConditionTradeModel {
    public boolean isChecked;
    public boolean isDragged;
    private boolean empty;

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
