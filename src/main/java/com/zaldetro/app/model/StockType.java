package com.zaldetro.app.model;

/**
 * Reordering these constants changes ordinal() and values() order.
 */
public enum StockType {

    SHEN_ZHEN, // 深圳

    SHANG_HAI // 上海

}
