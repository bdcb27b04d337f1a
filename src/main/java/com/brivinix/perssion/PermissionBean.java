package com.brivinix.perssion;

/**
 * One permission to ask for, with the name and purpose shown in the tip dialog and the text shown
 * when it is refused.
 */
public class PermissionBean {
    private String permission;
    private String name;
    private String des;
    private String denyDesc;

    public PermissionBean(String permission, String name, String des) {
        this.permission = permission;
        this.name = name;
        this.des = des;
    }

    public String getPermission() {
        return permission;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getDenyDesc() {
        return denyDesc;
    }

    public void setDenyDesc(String denyDesc) {
        this.denyDesc = denyDesc;
    }
}
