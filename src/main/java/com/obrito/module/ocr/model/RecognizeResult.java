/*
 * Carries the fields of one recognition result: ID card front and back text, bank card text, and
 * image references held as strings. It is a plain bean with a getter and a setter for every field,
 * plus a toString that prints them all. CardResultModel reads the ID card fields and the stdCardIm
 * path from it, and Serializable lets instances be written with Java serialization.
 */
package com.obrito.module.ocr.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field makes previously serialized instances unreadable.
 */
public class RecognizeResult implements Serializable {
    private String imgtype;
    /**
     * type is an int and imgtype is a String; they are separate fields, and nothing here links
     * them.
     */
    private int type;
    private String cardnum;
    private String name;
    private String sex;
    private String address;
    private String nation;
    private String birth;
    private String office;
    private String validdate;
    /**
     * isComplete and nColorType are plain ints, so they read 0 when never set.
     */
    private int isComplete;
    private int nColorType;
    /**
     * CardResultModel passes this value to new File, so it must be a file path, and a null here
     * makes that constructor throw.
     */
    private String stdCardIm;
    private String picNo;
    /**
     * The bank card fields, bitmap and fullImage are public, so they can be written directly as
     * well as through their setters; both routes change the same field.
     */
    public String strBankName;
    public String strNumbers;
    public String strCardName;
    public String strCardType;
    public String strValid;
    public String bitmap;
    public String fullImage;

    public String getAddress() {
        return address;
    }

    public String getBirth() {
        return birth;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getCardnum() {
        return cardnum;
    }

    public String getFullImage() {
        return fullImage;
    }

    public String getImgtype() {
        return imgtype;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getOffice() {
        return office;
    }

    public String getPicNo() {
        return picNo;
    }

    public String getSex() {
        return sex;
    }

    public String getStdCardIm() {
        return stdCardIm;
    }

    public String getStrBankName() {
        return strBankName;
    }

    public String getStrCardName() {
        return strCardName;
    }

    public String getStrCardType() {
        return strCardType;
    }

    public String getStrNumbers() {
        return strNumbers;
    }

    public String getStrValid() {
        return strValid;
    }

    public int getType() {
        return type;
    }

    public String getValiddate() {
        return validdate;
    }

    public int getnColorType() {
        return nColorType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setPicNo(String picNo) {
        this.picNo = picNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Whatever is set here is later opened as a file by CardResultModel; nothing here checks that
     * the path exists.
     */
    public void setStdCardIm(String stdCardIm) {
        this.stdCardIm = stdCardIm;
    }

    public void setStrBankName(String strBankName) {
        this.strBankName = strBankName;
    }

    public void setStrCardName(String strCardName) {
        this.strCardName = strCardName;
    }

    public void setStrCardType(String strCardType) {
        this.strCardType = strCardType;
    }

    public void setStrNumbers(String strNumbers) {
        this.strNumbers = strNumbers;
    }

    public void setStrValid(String strValid) {
        this.strValid = strValid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValiddate(String validdate) {
        this.validdate = validdate;
    }

    public void setnColorType(int nColorType) {
        this.nColorType = nColorType;
    }

    /**
     * Strings are wrapped in single quotes except stdCardIm, bitmap and fullImage, which are
     * printed bare, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "RecognizeResult{" +
                "imgtype='" + imgtype + '\'' +
                ", type=" + type +
                ", cardnum='" + cardnum + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", address='" + address + '\'' +
                ", nation='" + nation + '\'' +
                ", birth='" + birth + '\'' +
                ", office='" + office + '\'' +
                ", validdate='" + validdate + '\'' +
                ", isComplete=" + isComplete +
                ", nColorType=" + nColorType +
                ", stdCardIm=" + stdCardIm +
                ", picNo='" + picNo + '\'' +
                ", strBankName='" + strBankName + '\'' +
                ", strNumbers='" + strNumbers + '\'' +
                ", strCardName='" + strCardName + '\'' +
                ", strCardType='" + strCardType + '\'' +
                ", strValid='" + strValid + '\'' +
                ", bitmap=" + bitmap +
                ", fullImage=" + fullImage +
                '}';
    }
}
