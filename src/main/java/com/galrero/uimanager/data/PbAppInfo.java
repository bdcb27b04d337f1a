package com.galrero.uimanager.data;

/**
 * The app's own information from its main config ([appinfo]): preference file name, company,
 * home title, release date, copyright, help page, launch images and their version, and the icon.
 */
public class PbAppInfo {
    public String preferenceName;
    public String companyName;
    public String homeTitle;
    public String releaseDate;
    public String copyRight;
    public String helpViewUrl;
    public String loadVersion;
    public String[] appLoadArr;
    private int icon;

    public String getAppPreferenceName() { return preferenceName; }
    public String getAppCompanyName() { return companyName; }
    public String getAppCopyRight() { return copyRight; }
    public String getHelpViewUrl() { return helpViewUrl; }
    public String[] getAppLoadArr() { return appLoadArr; }
    public void setAppLoadArr(String[] arr) { appLoadArr = arr; }
    public int getIcon() { return icon; }
    public void setIcon(int resId) { icon = resId; }
}
