/*
 * Serializable pair of string flags for video and audio, held by VideoBean.
 */
package com.wellebex.video.bean;

import java.io.Serializable;

public class AllowEditMedia implements Serializable {
    /**
     * 允许视频权限
     */
    public String isAllowVideo;
    /**
     * 允许音频权限
     */
    public String isAllowAudio;

}
