package com.galrero.pbmobile.hq.qiquan;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;

/**
 * What the option quote views (T view, single list, hot options) read from their page: the calls
 * and puts of the chosen underlying and expiry, the columns, the sort order, the at-the-money row,
 * and the head layout; the page also keeps the views' horizontal scrolls together.
 */
public interface IPQiQuanData extends PbOnHScrollListener {
    Activity getActivityContext();

    PbStockRecord getCurrentBiaoDiData();

    ArrayList<PbStockRecord> getQiQuanUpData();

    ArrayList<PbStockRecord> getQiQuanDownData();

    ArrayList<String> getXQJDataList();

    ArrayList<PbMyTitleSetting> getTitleSetting();

    ArrayList<PbStockRecord> getCurrentHotOptionList();

    void initHotOptionList();

    /**
     * Row of the strike nearest the underlying's price.
     */
    int getPZPosition();

    void changeDataViaAscendOrder(boolean ascendOrder, int viewType);

    void setQiQuanAscendOrder(boolean ascend, int viewType);

    boolean getQiQuanAscendOrder(int viewType);

    void onListScrollChanged(int start, int end);

    void qiquanViewItemLongClickMenu(PbCodeInfo optioncode, View parent, DialogInterface.OnDismissListener onDismissListener);

    int getHeadWidth(int totalWidth);

    int getSwitchFontViewWidth(int totalWidth);

    int getRightHeadItemsWidth(int totalWidth);

    void resetRightHeadItemsLayout(ArrayList<PbMyTitleSetting> userTitles, LinearLayout llayout);
}
