/*
 * Serializable model for one message: its code, time, source, column, display content, link,
 * dialog, read and share flags, and extra parameters. Callers fill it through one of two
 * constructors and the setters, then use isEmpty to tell a real message from a blank one, which
 * depends only on the message code. The four MSG_TYP constants name values that type may hold, but
 * the class never compares type against them. Every instance field is non-transient, so all of
 * them go through default Java serialization.
 */
package com.zaldetro.app.model.message;

import android.text.TextUtils;

import java.io.Serializable;

public class CczqMessage implements Serializable {

    private String bMsgCode ;//消息编号
    private String createTime ;//创建时间
    private String source ;//来源
    /**
     * Unlike most fields, column and columnName start as empty strings at declaration, so both
     * constructors leave them non-null.
     */
    private String column = "";//栏目
    private String columnName = "";//栏目
    private String title ;//标题
    private String introduction ;//简介
    private String type ;//类型
    private String msgImg ;//图片
    private String text ;
    private String url ;//链接
    private boolean needDialog ;//是否需要弹窗
    private boolean isread ;//是否已读
    public final static String MSG_TYP_TEXT ="text";
    public final static String MSG_TYP_IMG ="img";
    public final static String MSG_TYP_URL ="url";
    public final static String MSG_TYP_PDF ="pdf";
    /**
     * Starts at 0 as Java's default for a byte field; neither constructor sets it, only its setter
     * does.
     */
    private byte whichPushSDK ;
    private boolean isShare;//是否支持分享
    private String shareUrl;//分享URL
    /**
     * extParam, clientId and jumpParam are left null by both constructors, so code that reads them
     * must handle null.
     */
    private String extParam;//透传消息
    private String clientId;//客户的唯一标识
    private String jumpParam;//跳转参数


    /**
     * Fills every text field with an empty string and every flag with false, so a blank message
     * can be built without nulls. createTime starts as the text 0, and isEmpty returns true until
     * a message code is set.
     */
    public CczqMessage() {
        bMsgCode = "";
        createTime = "0";
        this.source = "";
        this.title = "";
        this.introduction = "";
        this.type = "";
        this.msgImg = "";
        this.text = "";
        this.url = "";
        this.needDialog = false;
        this.isread = false;
        this.isShare = false;
        this.shareUrl = "";
    }

    /**
     * Copies the thirteen arguments as given, with no null checks. Passed nulls stay null, and
     * unlike the no-arg constructor nothing gets a default value.
     */
    public CczqMessage(String bMsgCode,  String createTime ,String source, String title, String introduction, String type, String msgImg, String text, String url, boolean needDialog, boolean isread, boolean isShare,String shareUrl) {
        this.bMsgCode = bMsgCode;
        this.createTime = createTime;
        this.source = source;
        this.title = title;
        this.introduction = introduction;
        this.type = type;
        this.msgImg = msgImg;
        this.text = text;
        this.url = url;
        this.needDialog = needDialog;
        this.isread = isread;
        this.isShare = isShare;
        this.shareUrl = shareUrl;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getbMsgCode() {
        return bMsgCode;
    }

    public void setbMsgCode(String bMsgCode) {
        this.bMsgCode = bMsgCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgImg() {
        return msgImg;
    }

    public void setMsgImg(String msgImg) {
        this.msgImg = msgImg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedDialog() {
        return needDialog;
    }

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public byte getWhichPushSDK() {
        return whichPushSDK;
    }

    public void setWhichPushSDK(byte whichPushSDK) {
        this.whichPushSDK = whichPushSDK;
    }

    /**
     * isIsShare and isShare read the same field, and setIsShare and setShare write it, so either
     * pair can be used.
     */
    public boolean isIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    /**
     * TextUtils.isEmpty returns true for both null and a zero-length string, so a message from the
     * no-arg constructor, or one given a null code, counts as empty.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(bMsgCode);
    }

    @Override
    public String toString() {
        // The message code is printed under the label msgId, and the last three fields are printed
        // without quotes, so a null there shows as a bare null.
        return "CczqMessage{" +
                "msgId='" + bMsgCode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", source='" + source + '\'' +
                ", columnName='" + columnName + '\'' +
                ", title='" + title + '\'' +
                ", introduction='" + introduction + '\'' +
                ", type='" + type + '\'' +
                ", msgImg='" + msgImg + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", needDialog=" + needDialog +
                ", isread=" + isread +
                ", whichPushSDK=" + whichPushSDK +
                ", isShare=" + isShare +
                ", shareUrl='" + shareUrl + '\'' +
                ", extParam=" + extParam +
                ", clientId=" + clientId +
                ", jumpParam=" + jumpParam +
                '}';
    }
}
