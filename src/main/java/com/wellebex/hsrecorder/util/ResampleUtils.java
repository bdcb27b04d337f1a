package com.wellebex.hsrecorder.util;

/**
 * 音频重采样JNI封装类
 * Audio Resample JNI Wrapper
 * 
 */
public class ResampleUtils {
	
	
    static {
    	// Runs once, when the class is first used. If the library cannot be loaded, class
    	// initialization fails and none of these native methods can be called.
    	System.loadLibrary("hs_recorder");
    }
    
    /**
     * 初始化重采样上下文
     *
     */
    public static native long resampleContextInit(int inChannelLayout, int outRate, int outChannelLayout, int outFormat);

    /**
     * 重采样PCM C实现
     * @param resampleContextInstance 重采样上下文
     * @param source 源数据
     * @param srcLen 源数据大小
     * @param dst 结果数据
     * @param dstLen 结果数据最大长度
     * @return 重采样后采样数量
     */
    public static native int doResampleBatchWithContext(long resampleContextInstance, byte[] source, int srcLen, byte[] dst, int dstLen);
    
    /**
     * 释放重采样上下文
     * @param resampleContextInstance 重采样上下文
     */
    public static native boolean resampleContextRelease(long resampleContextInstance);
}
