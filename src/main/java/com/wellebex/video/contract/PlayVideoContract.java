package com.wellebex.video.contract;

/**
 * Unlike the one-way contract, this view is told about success too and gets the new Authorization
 * value.
 */
public interface PlayVideoContract {

    interface PlayVideoView{

        /**
         * token job 成功 更新Authorization 并赋值给videoBean
         */
        void tokenRefreshSuccessHandle(String auth);

        /**
         * token job 失败 展示弹框
         */
        void tokenRefreshErrHandle();
    }

    /**
     * refreshType "0" selects the first token call. Any other value, null included, selects the
     * second.
     */
    interface PlayVideoModel{

        /**
         * 硬件检测结束信号 之后 去doRefresh token
         * @param refreshType
         */
        void doRefreshToken(String refreshType);
    }
}
