package com.wellebex.obmbase.entity;

/** A released app version as the update check reads it. */
public class AppVersion {
    public String versionCode;
    public String versionName;
    public String downLoadUrl;
    public String description;
}
