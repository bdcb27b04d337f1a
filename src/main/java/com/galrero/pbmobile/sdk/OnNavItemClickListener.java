package com.galrero.pbmobile.sdk;

/**
 * Host hook told which item of the main page's navigation bar was clicked.
 */
public interface OnNavItemClickListener {
    void onNavItemClick(int position);
}
