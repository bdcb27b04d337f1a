/*
 * Contract for both uploaders: init starts the upload and reports through the Handler, while query
 * and logout are follow-ups.
 */
package com.wellebex.upload;

import android.app.Activity;
import android.os.Handler;

import com.wellebex.upload.bean.VideoBean;

public interface IUpload {
    void init(String path, Activity context, Handler handler, VideoBean bean);
    void query();
    void logout();

}
