package com.galrero.pbmobile.utils.fileselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens PbFileSelectorActivity to pick a file below a root folder; the pick comes back to the
 * caller's onActivityResult with resultCode BACK_WITH_SELECTIONS and the path in the extra
 * FILE_PATH_LIST_REQUEST.
 */
public class PbFileSelectorSettings {
    public static final int FILE_LIST_REQUEST_CODE = 0x0F11;
    public static final int BACK_WITH_SELECTIONS = 0x0F12;
    public static final String FILE_PATH_LIST_REQUEST = "file_path_list_request";
    static final String ROOT_PATH = "root_path";
    static final String TITLE = "title";
    static final String THEME_COLOR = "theme_color";

    private String mRootPath = "/";
    private int mMaxFileSelect = 1;
    private String mTitle = "";
    private String mThemeColor = "#3700B3";

    public PbFileSelectorSettings setRootPath(String rootPath) {
        mRootPath = rootPath;
        return this;
    }

    /**
     * How many files may be picked; the picker returns the first one tapped.
     */
    public PbFileSelectorSettings setMaxFileSelect(int max) {
        mMaxFileSelect = max;
        return this;
    }

    public PbFileSelectorSettings setTitle(String title) {
        mTitle = title;
        return this;
    }

    public PbFileSelectorSettings setThemeColor(String color) {
        mThemeColor = color;
        return this;
    }

    public int getMaxFileSelect() {
        return mMaxFileSelect;
    }

    public void show(Activity activity) {
        Intent intent = new Intent(activity, PbFileSelectorActivity.class);
        intent.putExtra(ROOT_PATH, mRootPath);
        intent.putExtra(TITLE, mTitle);
        intent.putExtra(THEME_COLOR, mThemeColor);
        activity.startActivityForResult(intent, FILE_LIST_REQUEST_CODE);
    }
}
