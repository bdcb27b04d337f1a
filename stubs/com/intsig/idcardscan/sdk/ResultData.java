// Stand-in for the ID-card OCR SDK's result (the OCR engine is not served).
package com.intsig.idcardscan.sdk;

import java.io.Serializable;

/**
 * The fields read from one side of an ID card and the images cut from it.
 */
public class ResultData implements Serializable {
    /**
     * No constructor or method here assigns these fields, so a new instance's getters give null, 0
     * or false, while the SDK's result holds what the scan read from the card.
     */
    private String id;
    private String name;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String issueauthority;
    private String validity;
    private String regtime;
    private String oriImagePath;
    private String trimImagePath;
    private String avatarPath;
    private String idShotsPath;
    private int angel;
    private boolean front;
    private boolean colorImage;
    private boolean complete;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNational() {
        return national;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getOriImagePath() {
        return oriImagePath;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getIdShotsPath() {
        return idShotsPath;
    }

    public int getAngel() {
        return angel;
    }

    public boolean isFront() {
        return front;
    }

    public boolean isColorImage() {
        return colorImage;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "ResultData{id=" + id + ", name=" + name + ", front=" + front + ", oriImagePath=" + oriImagePath + "}";
    }
}
