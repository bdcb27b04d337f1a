package com.wellebex.gmubase.utils.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 一个权限实体类，包含与权限相关的数据，唯一标识是permission字段
 *
 * sameGroupWeakPermissionList 该字段是同组的弱权限列表，
 * 在请求权限的时候，可以使用getRequestPermissions一次性得到所有的权限
 */
public class PermissionBean implements Parcelable {

    private String permission;
    /**
     * The Same group weak permission list.
     */
    private ArrayList<PermissionBean> sameGroupWeakPermissionList;
    /**
     * 权限被拒绝时的弹窗title和message
     */
    private String toastTitle;
    private String toastMessage;
    /**
     * 设置权限被拒绝后，是否引导去系统设置页面去设置
     */
    private boolean guideToSettingIfDenied;
    /**
     * 设置权限彻底拒绝后，是否引导去系统设置页面去设置
     */
    private boolean guideToSettingIfPermanentDenied;

    /**
     * The User select guide to setting.
     */
    private boolean userSelectGuideToSetting;

    /**
     * The Goto setting tip message.
     */
    private String gotoSettingTipMessage;

    /**
     * The Goto setting tip title.
     */
    private String gotoSettingTipTitle;

    /**
     * The Permission status.
     */
    private int permissionStatus;


    /**
     * Instantiates a new Permission bean.
     *
     * @param in the in
     */
    protected PermissionBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
        // reordered must change writeToParcel and readFromParcel the same way, or later fields get
        // the wrong bytes.
        permission = in.readString();
        // The nested beans are rebuilt with this same CREATOR, so each one brings back its own
        // fields and list. A list written as null comes back as null.
        sameGroupWeakPermissionList = in.createTypedArrayList(CREATOR);
        toastTitle = in.readString();
        toastMessage = in.readString();
        guideToSettingIfDenied = in.readByte() != 0;
        guideToSettingIfPermanentDenied = in.readByte() != 0;
        userSelectGuideToSetting = in.readByte() != 0;
        gotoSettingTipMessage = in.readString();
        gotoSettingTipTitle = in.readString();
        permissionStatus = in.readInt();
    }

    /**
     * Instantiates a new Permission bean.
     *
     * @param permission the permission
     */
    public PermissionBean(String permission) {
        this.permission = permission;
    }

    /**
     * Instantiates a new Permission bean.
     *
     * @param permission the permission
     * @param sameGroupWeakPermission the same group weak permission
     */
    public PermissionBean(String permission, String sameGroupWeakPermission) {
        this.permission = permission;
        // Two strings go to the weak-permission overload, not the toast one. The title and message
        // are set only by the three-argument form.
        addSameGroupWeakPermission(sameGroupWeakPermission);
    }

    /**
     * Instantiates a new Permission bean.
     *
     * @param permission the permission
     * @param toastTitle the toast title
     * @param toastMessage the toast message
     */
    public PermissionBean(String permission, String toastTitle, String toastMessage) {
        this.permission = permission;
        this.toastTitle = toastTitle;
        this.toastMessage = toastMessage;
    }

    /**
     * Instantiates a new Permission bean.
     *
     * @param permission the permission
     * @param toastTitle the toast title
     * @param toastMessage the toast message
     * @param guideToSettingIfPermanentDenied the is guide to setting if permanent denied
     */
    public PermissionBean(String permission, String toastTitle, String toastMessage,
                          boolean guideToSettingIfPermanentDenied) {
        this.permission = permission;
        this.toastTitle = toastTitle;
        this.toastMessage = toastMessage;
        this.guideToSettingIfPermanentDenied = guideToSettingIfPermanentDenied;
    }

    /**
     * Builds the array for one request: the main permission at index 0, then the weak permissions
     * in the order they were added. With no list the array has one entry. With two weak
     * permissions it has length 3. Index 0 is the raw field and may be null, while the weak
     * entries pass through getPermission and turn null into "". Duplicates are kept.
     */
    public String[] getRequestPermissions() {
        if (sameGroupWeakPermissionList == null) return new String[]{permission};
        String[] strings = new String[sameGroupWeakPermissionList.size() + 1];
        for (int i = 0; i < sameGroupWeakPermissionList.size(); i++) {
            strings[i + 1] = sameGroupWeakPermissionList.get(i).getPermission();
        }
        strings[0] = permission;
        return strings;
    }

    /**
     * Required by Parcelable. It is also passed to createTypedArrayList for the nested
     * weak-permission list.
     */
    public static final Creator<PermissionBean> CREATOR = new Creator<PermissionBean>() {
        @Override
        public PermissionBean createFromParcel(Parcel in) {
            return new PermissionBean(in);
        }

        @Override
        public PermissionBean[] newArray(int size) {
            return new PermissionBean[size];
        }
    };

    /**
     * Gets permission.
     *
     * @return the permission
     */
    public String getPermission() {
        // Null becomes "" so equals and hashCode never dereference null. A bean with a null
        // permission therefore equals one with "".
        return permission == null ? "" : permission;
    }

    /**
     * Sets permission.
     *
     * @param permission the permission
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Gets same group weak permission list.
     *
     * @return the same group weak permission list
     */
    public ArrayList<PermissionBean> getSameGroupWeakPermissionList() {
        // Returns null until the first weak permission is added. The live list is returned, so
        // callers can change it.
        return sameGroupWeakPermissionList;
    }

    /**
     * Add same group weak permission.
     *
     * @param sameGroupWeakPermission the same group weak permission
     */
    public void addSameGroupWeakPermission(String sameGroupWeakPermission) {
        // The wrapped bean carries only the permission string. Its toast text, flags and status
        // keep their defaults.
        addSameGroupWeakPermission(new PermissionBean(sameGroupWeakPermission));
    }

    /**
     * Add same group weak permission.
     *
     * @param sameGroupWeakPermission the same group weak permission
     */
    public void addSameGroupWeakPermission(PermissionBean sameGroupWeakPermission) {
        // The list is created on first add. A bean with no weak permissions keeps it null, and
        // getRequestPermissions relies on that.
        if (sameGroupWeakPermissionList == null) {
            sameGroupWeakPermissionList = new ArrayList<>();
        }
        sameGroupWeakPermissionList.add(sameGroupWeakPermission);
    }

    /**
     * Gets toast title.
     *
     * @return the toast title
     */
    public String getToastTitle() {
        return toastTitle == null ? "" : toastTitle;
    }

    /**
     * Sets toast title.
     *
     * @param toastTitle the toast title
     */
    public void setToastTitle(String toastTitle) {
        this.toastTitle = toastTitle;
    }

    /**
     * Gets toast message.
     *
     * @return the toast message
     */
    public String getToastMessage() {
        return toastMessage == null ? "" : toastMessage;
    }

    /**
     * Sets toast message.
     *
     * @param toastMessage the toast message
     */
    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    /**
     * Is guide to setting if permanent denied boolean.
     *
     * @return the boolean
     */
    public boolean isGuideToSettingIfPermanentDenied() {
        return guideToSettingIfPermanentDenied;
    }

    /**
     * Sets guide to setting if permanent denied.
     *
     * @param guideToSettingIfPermanentDenied the guide to setting if permanent denied
     */
    public void setGuideToSettingIfPermanentDenied(boolean guideToSettingIfPermanentDenied) {
        this.guideToSettingIfPermanentDenied = guideToSettingIfPermanentDenied;
    }

    /**
     * Is guide to setting if denied boolean.
     *
     * @return the boolean
     */
    public boolean isGuideToSettingIfDenied() {
        return guideToSettingIfDenied;
    }

    /**
     * Sets guide to setting if denied.
     *
     * @param guideToSettingIfDenied the guide to setting if denied
     */
    public void setGuideToSettingIfDenied(boolean guideToSettingIfDenied) {
        this.guideToSettingIfDenied = guideToSettingIfDenied;
    }

    /**
     * Is user select guide to setting boolean.
     *
     * @return the boolean
     */
    public boolean isUserSelectGuideToSetting() {
        return userSelectGuideToSetting;
    }

    /**
     * Sets user select guide to setting.
     *
     * @param userSelectGuideToSetting the user select guide to setting
     */
    public void setUserSelectGuideToSetting(boolean userSelectGuideToSetting) {
        this.userSelectGuideToSetting = userSelectGuideToSetting;
    }

    /**
     * Gets goto setting tip message.
     *
     * @return the goto setting tip message
     */
    public String getGotoSettingTipMessage() {
        return gotoSettingTipMessage == null ? "" : gotoSettingTipMessage;
    }

    /**
     * Sets goto setting tip message.
     *
     * @param gotoSettingTipMessage the goto setting tip message
     */
    public void setGotoSettingTipMessage(String gotoSettingTipMessage) {
        this.gotoSettingTipMessage = gotoSettingTipMessage;
    }

    /**
     * Gets goto setting tip title.
     *
     * @return the goto setting tip title
     */
    public String getGotoSettingTipTitle() {
        return gotoSettingTipTitle == null ? "" : gotoSettingTipTitle;
    }

    /**
     * Sets goto setting tip title.
     *
     * @param gotoSettingTipTitle the goto setting tip title
     */
    public void setGotoSettingTipTitle(String gotoSettingTipTitle) {
        this.gotoSettingTipTitle = gotoSettingTipTitle;
    }

    /**
     * Gets permission status.
     *
     * @return the permission status
     */
    public int getPermissionStatus() {
        return permissionStatus;
    }

    /**
     * Sets permission status.
     *
     * @param permissionStatus the permission status
     */
    public void setPermissionStatus(int permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PermissionBean that = (PermissionBean) o;
        // Identity is the permission string only. Beans with different toast text, flags or status
        // still compare equal.
        return this.getPermission().equals(that.getPermission());

    }

    @Override
    public int hashCode() {
        // Hashes the same null-safe string that equals compares, so equal beans hash alike.
        return getPermission().hashCode();
    }

    @Override
    public String toString() {
        return "PermissionBean{" +
                "permission='" + permission + '\'' +
                ", sameGroupWeakPermissionList=" + sameGroupWeakPermissionList +
                ", toastTitle='" + toastTitle + '\'' +
                ", toastMessage='" + toastMessage + '\'' +
                ", guideToSettingIfDenied=" + guideToSettingIfDenied +
                ", guideToSettingIfPermanentDenied=" + guideToSettingIfPermanentDenied +
                ", userSelectGuideToSetting=" + userSelectGuideToSetting +
                ", gotoSettingTipMessage='" + gotoSettingTipMessage + '\'' +
                ", gotoSettingTipTitle='" + gotoSettingTipTitle + '\'' +
                ", permissionStatus=" + permissionStatus +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission);
        dest.writeTypedList(sameGroupWeakPermissionList);
        dest.writeString(toastTitle);
        dest.writeString(toastMessage);
        // Booleans are stored as single bytes, and any non-zero byte reads back as true.
        dest.writeByte((byte) (guideToSettingIfDenied ? 1 : 0));
        dest.writeByte((byte) (guideToSettingIfPermanentDenied ? 1 : 0));
        dest.writeByte((byte) (userSelectGuideToSetting ? 1 : 0));
        dest.writeString(gotoSettingTipMessage);
        dest.writeString(gotoSettingTipTitle);
        dest.writeInt(permissionStatus);
    }

    /**
     * Overwrites every field, the weak list included, with values read in writeToParcel order.
     */
    public void readFromParcel(Parcel in) {
        permission = in.readString();
        sameGroupWeakPermissionList = in.createTypedArrayList(CREATOR);
        toastTitle = in.readString();
        toastMessage = in.readString();
        guideToSettingIfDenied = in.readByte() != 0;
        guideToSettingIfPermanentDenied = in.readByte() != 0;
        userSelectGuideToSetting = in.readByte() != 0;
        gotoSettingTipMessage = in.readString();
        gotoSettingTipTitle = in.readString();
        permissionStatus = in.readInt();
    }

    /**
     * The constant PERMISSION_GRANTED.
     */
    public static final int PERMISSION_GRANTED = 0;
    /**
     * The constant PERMISSION_DENIED.
     */
    public static final int PERMISSION_DENIED = -1;
    /**
     * The constant PERMISSION_PERMANENT_DENIED.
     */
    public static final int PERMISSION_PERMANENT_DENIED = -2;

    /**
     * The interface Permission status.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface PermissionStatus {

    }
}
