package com.syvitix.hq.hqggModule;

import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.hq.comView.FstTrainView;
import com.syvitix.hq.comView.FxtTrainView;
import com.syvitix.hq.comView.TrainPlaybackView;
import com.syvitix.hq.setView.SetFxtZqtlViewWrap;
import com.syvitix.hq.tdxDefine.FixedRunTag;

/**
 * Registers the quote module's own pages (chart training, training playback, the chart's
 * multi-period settings) with the view manager, and the names the frame configuration opens them
 * and the detail page's settings by.
 */
public class HqggRegisterManage {
    public static final int UIID_FSTTRAIN = 1976565760;
    public static final int UIID_FXTTRAIN = 1977614336;
    public static final int UIID_TRAINPLAYBACK = 1978662912;
    public static final int UIID_FXTZQTLSET = 1979711488;

    public static void RegisterClass() {
        UIViewManage.RegisterClass(UIID_FSTTRAIN, FstTrainView.class);
        UIViewManage.RegisterClass(UIID_FXTTRAIN, FxtTrainView.class);
        UIViewManage.RegisterClass(UIID_TRAINPLAYBACK, TrainPlaybackView.class);
        UIViewManage.RegisterClass(UIID_FXTZQTLSET, SetFxtZqtlViewWrap.class);
    }

    public static void RegisterNativeFunc() {
        tdxFrameCfg.RegisterMainBarNativeFunc("FSTTRAIN", UIID_FSTTRAIN);
        tdxFrameCfg.RegisterMainBarNativeFunc("FXTTRAIN", UIID_FXTTRAIN);
        tdxFrameCfg.RegisterMainBarNativeFunc("TRAINPLAYBACK", UIID_TRAINPLAYBACK);
        tdxFrameCfg.RegisterMainBarNativeFunc("FXTZQTLSET", UIID_FXTZQTLSET);
        // The detail page's settings: overlay (the overlay page) and the sub-chart count page.
        tdxFrameCfg.RegisterMainBarNativeFunc(FixedRunTag.RT_USERSET_HQGG_FST_DJ, 793051136);
        tdxFrameCfg.RegisterMainBarNativeFunc(FixedRunTag.RT_USERSET_HQGG_FXT_DJ, 793051136);
        tdxFrameCfg.RegisterMainBarNativeFunc(FixedRunTag.RT_USERSET_HQGG_FXT_FTSZ, 794492928);
    }
}
