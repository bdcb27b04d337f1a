package com.wellebex.video.contract;

/**
 * The view hears only about failures. A success just updates the bean's Authorization.
 */
public interface OneWayRecordContract {

    interface OneWayRecordView{

        /**
         * token job 失败 处理
         */
        void tokenRefreshErrHandle();
    }

    /**
     * refreshType "0" selects the first token call, and any other value the second.
     */
    interface OneWayRecordModel{

        /**
         * 硬件检测结束信号 之后 去doRefresh token
         * @param refreshType
         */
        void doRefreshToken(String refreshType);
    }
}
