/*
 * Tracks how long a face stays out of view, in ticks, and how many absences were long enough to
 * count. leaveStart opens an absence at one tick, leaving adds ticks, and leaveEnd counts the
 * absence when ticks reach bean.face_out_timespan, then clears the ticks; the check methods
 * compare ticks and tally with the bean's limits.
 */
package com.wellebex.video.tech;

import com.brivinix.util.LogUtil;
import com.wellebex.video.bean.VideoBean;

//人脸检测
public class FaceCheckManager {
    private static final String TAG = "FaceCheckManager";
    int outTime = 0;
    public boolean isLeft = false;
    int leaveCount = 0;
    int span = 0;
    VideoBean bean;
    public FaceCheckManager(VideoBean bean){
        this.bean = bean;
    }



    //人脸检测次数
    public void check() {
        outTime++;
    }

    //重置人脸检测状态
    public void reset() {
        // leaveCount is not cleared, so the tally outlasts resets.
        outTime = 0;
        isLeft = false;
    }

    //开始离开
    public void leaveStart() {
        if (isLeft) return;
        isLeft = true;
        outTime = 1;
    }

    //正在离开
    public void leaving() {
        outTime++;
    }

    //离开结束
    public void leaveEnd() {

        if(outTime>=bean.face_out_timespan){
            leaveCount++;
            LogUtil.info(TAG, "leaveEnd 人脸计数检测：outTime=" + outTime + "，阈值=" + bean.face_out_span + ",超过阈值，离开次数加1，leaveCount=" + leaveCount);
        }else{

            LogUtil.info(TAG, "leaveEnd 人脸计数检测：outTime=" + outTime + "，阈值=" + bean.face_out_span+",没有超过阈值");
        }

        outTime = 0;
        isLeft = false;
    }

    //检测超过单次最大时间
    public boolean checkOverSingleMaxTime() {

        return outTime >= bean.face_out_span;
    }

    //检测超过最大退出次数
    public boolean checkOverMaxLeaveCount() {

        return leaveCount >= bean.face_out_maxnum;
    }
}
