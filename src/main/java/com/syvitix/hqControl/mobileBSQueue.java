/*
 * Wraps a native list control as an Android view: the constructor sets its type code and native
 * class name, and each public method packs its arguments as strings into a fresh tdxParam and
 * sends one of the JAMSG codes through OnCtrlNotify from baseContrlView. The class keeps no fields
 * of its own beyond these message constants.
 */
package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class mobileBSQueue extends baseContrlView {
    public static final int JAMSG_REFRESH    = 1 ; //+列表刷新
    public static final int JAMSG_SETHLNUM   = 2 ;//+设置窗口上下留空位的个数；
    public static final int JAMSG_SETSTYLE   = 3 ;//+是否大字体
    public static final int JAMSG_SET_COL_MODE =4;//+设置显示列的状态来区分买卖队列设置是否显示；
    public mobileBSQueue(Context context) {
        super(context);
        // Both values are assigned right after super(context) returns, so they are in place before
        // any method below sends a message.
        mType          = 16901;
        mszNativeCtrlClass = "CMobileBSQueue";
    }

    //列表刷新
    public void Refresh( ){
        tdxParam tdxparam = new tdxParam();
        OnCtrlNotify( JAMSG_REFRESH,  tdxparam);
    }
    //设置窗口上下留空位的个数；
    public void SetHLNum( int nHigNum , int nLowNum )
    {
        tdxParam tdxparam = new tdxParam();
        // Counts are sent as decimal text, high count in slot 0 and low count in slot 1; for
        // example SetHLNum(3, 2) sends "3" and "2".
        String szHigData  = nHigNum + "";
        String szLowData  = nLowNum + "";
        tdxparam.setTdxParam( 0, 0, szHigData);
        tdxparam.setTdxParam( 1, 0, szLowData);
        OnCtrlNotify( JAMSG_SETHLNUM,  tdxparam);
    }
    //大字体
    public void SetBigStyle()
    {
        tdxParam tdxparam = new tdxParam();
        // Only the value "1" is ever sent with JAMSG_SETSTYLE from this class.
        String szW = "1";
        tdxparam.setTdxParam( 0, 0, szW );
        OnCtrlNotify( JAMSG_SETSTYLE,  tdxparam);
    }
    //设置显示列的状态来区分买卖队列设置是否显示；
    public void SetShowColBS1()
    {
        tdxParam tdxparam = new tdxParam();
        // SetShowColBS1 and SetShowColBSTotal send the same JAMSG_SET_COL_MODE code and differ
        // only in the flag, "1" here and "0" in SetShowColBSTotal.
        String szW = "1";
        tdxparam.setTdxParam( 0, 0, szW );
        OnCtrlNotify( JAMSG_SET_COL_MODE,  tdxparam);
    }
    //设置显示列的状态来区分买卖队列设置是否显示；
    public void SetShowColBSTotal()
    {
        tdxParam tdxparam = new tdxParam();
        String szW = "0";
        tdxparam.setTdxParam( 0, 0, szW );
        OnCtrlNotify( JAMSG_SET_COL_MODE,  tdxparam);
    }
}
