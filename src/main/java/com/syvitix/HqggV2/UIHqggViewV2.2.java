package com.syvitix.HqggV2;

import android.os.Bundle;
import android.text.TextUtils;
import com.syvitix.AndroidCore.UILayoutManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ControlSet.HqggQuickSetting;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.View.mobileDrFst;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxKEY;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock detail page that hosts chart and quote area views and applies quick-setting changes to the
 * controls inside them.
 */
public class UIHqggViewV2 extends UIViewBase implements IRegWebInterface, UIHqScrollView.IHqScrollViewChgInterface, UIHqScrollView.INeedChgL1L2Interface,
        tdxGgBkChgInterface, ITdxHQPushInterface
{
    private tdxGgxxUtil mTdxGgxx;//当前选择股票信息
    /**
     * Returns the first mobileFst control found inside a time-share area view, scanning child
     * views in list order, or null if none is present. The list is scanned again on every call, so
     * callers always get the current control.
     */
    private mobileFst GetMobileFst()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof mobileFst)
                            {
                                return (mobileFst)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan as GetMobileFst: the quote panel is looked for inside the time-share area views.
     */
    private UIXxpkView GetMobileXxpk()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof UIXxpkView)
                            {
                                return (UIXxpkView)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The tick view is also looked for inside the time-share area views.
     */
    private UITickView GetMobileTick()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof UITickView)
                            {
                                return (UITickView)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the K-line area views are scanned for the K-line chart.
     */
    private mobileFxt GetMobileFxt()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFxtAreaViewV3 || viewbase instanceof UIFxtAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof mobileFxt)
                            {
                                return (mobileFxt)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the multi-day area views are scanned for the multi-day chart.
     */
    private mobileDrFst GetMobileDrFst()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIDrFstAreaViewV3 || viewbase instanceof UIDrFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof mobileDrFst)
                            {
                                return (mobileDrFst)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The zhubi view is looked for inside the time-share area views.
     */
    private UIZhuBiView GetMobileZhuBi()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof UIZhuBiView)
                            {
                                return (UIZhuBiView)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Applies one quick-setting choice by key. selPos is the chosen option's index, and its valid
     * range depends on the key. An empty bkCode or key does nothing, and an unknown key falls
     * through with no effect.
     */
    private void ProcessQuickSettingMSG(String bkCode, String userSetKey, int selPos, HqggQuickSetting hqggQuickSetting)
    {
        if(TextUtils.isEmpty(bkCode) || TextUtils.isEmpty(userSetKey))
        {
            return;
        }
        if(TextUtils.equals("USERSET.HQGG.FST.FTSZ", userSetKey))
        {
            SetFtNum("ZST", selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.DJ", userSetKey))
        {
            OpenFstDJ();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.PHCJ", userSetKey))
        {
            OpenFstPHCJ();
        }
        else if(TextUtils.equals("USERSET.HQGG.GDSZ", userSetKey))
        {
            OpenSettingMore();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.JHJJ", userSetKey))
        {
            SetHqggZstJhjj(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FTDJQHZB", userSetKey))
        {
            SetFtDjQhzbSupState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.XXPK.CJJE", userSetKey))
        {
            SetXxpkCjje(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.DRFST.XZTS", userSetKey))
        {
            SetHqggDrFstDays(selPos);//近期走势选择天数
        }
        else if(TextUtils.equals("USERSET.HQGG.DRFST.FTSZ", userSetKey))
        {
            SetFtNum("DRZST", selPos);//近期走势设置副图数
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.FTSZ", userSetKey))
        {
            SetFtNum("FXT", selPos);//分析图设置副图数
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.DJ", userSetKey))
        {
            OpenFxtDJ();
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.FQ", userSetKey))
        {
            SetFxtFQ(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.XSQK", userSetKey))
        {
            SetFxtQK(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.DOWNCOLOR", userSetKey))
        {
            SetFxtDownColorFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.HPHX", userSetKey))
        {
            OpenHpHX();
        }
        else if(TextUtils.equals("USERSET.HQGG.TAB.SORT", userSetKey))
        {
            OpenTabSort();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.MG", userSetKey))
        {
            SetHqggZstMgSectionFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.MG.TIME", userSetKey))
        {
            SetHqggMgTimeZoneFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.IOPV", userSetKey))
        {
            setZstEtfIOPVState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.QDFB", userSetKey))
        {
            setZstQdpkFbState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.ZBYS", userSetKey))
        {
            setZstZbysState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.QHQQ.ZDF", userSetKey))
        {
            //先关闭快捷设置
            if(hqggQuickSetting != null)
            {
                hqggQuickSetting.close();
            }
            setQhQqZdfFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.XXPK.VOL.BAR", userSetKey))
        {
            setXxpkVolBarFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.QJTJ", userSetKey))
        {
            ProcessFstQjtj();
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.QJTJ", userSetKey))
        {
            ProcessFxtQjtj();
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.STYLE", userSetKey))
        {
            SetFxtLineStyle();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.LZJG", userSetKey))
        {
            setFstTradeMaxMinFlag(selPos);
        }
    }

    //设置分时集合竞价显示后刷新分时
    private void SetHqggZstJhjj(int selectPos)
    {
        // Only positions 0 to 2 are accepted; anything else is ignored before saving.
        if(selectPos < 0 || selectPos > 2)
        {
            return;
        }
        tdxProcessHq.getInstance().SetHqggFstJhjjFlag(selectPos);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    private void SetHqggMgTimeZoneFlag(int selectPos)
    {
        // Only 0 and 1 are accepted.
        if(selectPos < 0 || selectPos >= 2)
        {
            return;
        }
        IniFileFunc.setMgTimeZoneFlag(selectPos);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CtrlRefresh();
        }
    }
    //个股页面分时美股时段设置
    private void SetHqggZstMgSectionFlag(int selectPos)
    {
        // Only positions 0 to 3 are accepted.
        if(selectPos < 0 || selectPos > 3)
        {
            return;
        }
        IniFileFunc.setMgFstSectionFlag(selectPos);
        //重新请求走势数据;
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CtrlRefresh();
        }
    }

    private void SetHqggDrFstDays(int days)
    {
        // Only 2 to 5 days are accepted; the value is stored as passed with no offset, and 1 or 6
        // or more is silently dropped.
        if(1 < days && days < 6)
        {
            tdxProcessHq.getInstance().SetHqggDrFstDays(days);
            mobileDrFst mdrzst = GetMobileDrFst();
            if(mdrzst != null)
            {
                mdrzst.tdxSetDrFstDay();
            }
        }
    }

    private void OpenHpHX()
    {
        // Without a current stock nothing is sent, not even the operation record.
        if(mTdxGgxx != null)
        {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGHPVIEW");
            JSONObject jData = new JSONObject();
            try
            {
                String labelPos = "";
                mobileFxt cMobileFxt = GetMobileFxt();
                if(cMobileFxt != null)
                {
                    //获取关联信息
                    tdxCallBackMsg callBackMsg1 = new tdxCallBackMsg("CTRL_GETRELATEDINFO");
                    JSONObject object1 = callBackMsg1.GetMsgObj();
                    object1 = cMobileFxt.GetCtrlJsonInfo(object1);
                    String paramStr = object1.optString("PARAM0");
                    if(!TextUtils.isEmpty(paramStr))
                    {
                        // PARAM0 must itself be JSON text; if it is not, the JSONException skips
                        // the whole notify, not just the label lookup.
                        paramStr = new JSONObject(paramStr).optString("ZqLabAction");
                        labelPos = paramStr;
                    }
                }
                // Falls back to the analysis-chart label when there is no K-line chart or it
                // reports no label action.
                if(TextUtils.isEmpty(labelPos))
                {
                    labelPos = "LAB_FXT";
                }
                jData.put("ZQCODE", mTdxGgxx.mszZqdm);
                jData.put("ZQNAME", mTdxGgxx.mszZqmc);
                jData.put("ZQSETCODE", mTdxGgxx.mSetCode);
                jData.put("LABELPOS", labelPos);
                jData.put("OpenHX", true);//分析图打开直接划线
                callBackMsg.SetParam(jData.toString());
                SendOemNotify(callBackMsg.GetMsgObj());
                // Recorded only after the notify has been sent, inside the same try.
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("HUAXIAN", "画线", "", tdxKEY.KEY_XWTJ_CMD, "", "");
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void SetFtDjQhzbSupState(int selectPos)
    {
        // Any non-zero choice is saved as 1.
        if(selectPos != 0)
        {
            tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(1);
        }
        else
        {
            tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(0);
        }
        // The setting is shared, so the K-line, time-share and multi-day charts all re-read it;
        // any that are absent are skipped.
        mobileFxt mFxt = GetMobileFxt();
        if(mFxt != null)
        {
            mFxt.CheckUserSet();
        }
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
        mobileDrFst mDrFst = GetMobileDrFst();
        if(mDrFst != null)
        {
            mDrFst.CheckUserSet();
        }
    }

    //设置期货期权涨跌幅显示方式
    private void setQhQqZdfFlag(int selectPos)
    {
        // The raw position is written with no range check.
        IniFileFunc.writeQhQqZdfFlag(selectPos);
        //通知个股页重建
        PackFunc.NotifyHqggRecreate(true);
    }

    //设置ETF分时是否显示IOPV
    private void setZstEtfIOPVState(int selectPos)
    {
        // Any non-zero choice is saved as 1.
        IniFileFunc.setFstShowIOPVFlag(selectPos == 0 ? 0 : 1);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    //设置分时挂单分布显示
    private void setZstQdpkFbState(int selectPos)
    {
        // Turning the distribution on needs a Level2 login above 0; turning it off is always
        // allowed.
        if(tdxAppFuncs.getInstance().IsLevel2Login() <= 0 && selectPos != 0)
        {
            tdxAppFuncs.getInstance().ToastHq("请先登录L2账号", 17, 1);
            return;
        }
        IniFileFunc.setFstShowQdpkFlag(selectPos == 0 ? 0 : 1);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
        // The hint is shown only after the flag has been saved, and only when turning it on.
        if(selectPos != 0)
        {
            tdxAppFuncs.getInstance().ToastHq("打开分时涨跌停坐标可显示全部挂单分布", 17, 1);
        }
    }


    //设置分时是否显示成交最高最低价
    private void setFstTradeMaxMinFlag(int selectPos)
    {
        // Any non-zero choice is saved as 1.
        IniFileFunc.setFstTradeMaxMinFlag(selectPos == 0 ? 0 : 1);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    //设置分时指标样式
    private void setZstZbysState(int selectPos)
    {
        // Any non-zero choice is saved as 1.
        tdxProcessHq.getInstance().WriteFstZbStyle(selectPos == 0 ? 0 : 1);
        //分时刷新
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    private void setXxpkVolBarFlag(int selectPos)
    {
        // The raw position is written with no range check.
        IniFileFunc.setXxpkVolBarFlag(selectPos);
        UIXxpkView pkView = GetMobileXxpk();
        if(pkView != null)
        {
            pkView.CheckUserSet();
        }
    }

    private void SetXxpkCjje(int selectPos)
    {
        if(selectPos != 0)
        {
            tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(1);
        }
        else
        {
            tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(0);
        }

        UIXxpkView pkView = GetMobileXxpk();
        if(pkView != null)
        {
            pkView.CheckUserSet();
        }
        // The same flag is also read by the tick and zhubi views, so all three are refreshed.
        UITickView tickView = GetMobileTick();
        if(tickView != null)
        {
            tickView.CheckUserSet();
        }
        UIZhuBiView zhubiView = GetMobileZhuBi();
        if(zhubiView != null)
        {
            zhubiView.CheckUserSet();
        }
    }

    private void SetFxtQK(int selectPos)
    {
        // Any non-zero choice stores 30, and 0 stores 0; there is no other value.
        if(selectPos != 0)
        {
            tdxProcessHq.getInstance().WriteFxtQkNum(30);
        }
        else
        {
            tdxProcessHq.getInstance().WriteFxtQkNum(0);
        }
        mobileFxt mfxt = GetMobileFxt();
        if(mfxt != null)
        {
            mfxt.CheckUserSetByKey("setklineqksl", "");
        }
    }

    //分析图设置复权
    private void SetFxtFQ(int selectPos)
    {
        // Only positions 0 to 2 are accepted.
        if(selectPos < 0 || selectPos > 2)
        {
            return;
        }
        // Position 2 warns before saving, but the choice is still written and applied.
        if(selectPos == 2)
        {
            PackFunc.ToastHq(mContext, "后复权将不进行动态维护", 17, 1);
        }
        tdxProcessHq.getInstance().WriteKLineFqState(selectPos);
        mobileFxt mfxt = GetMobileFxt();
        if(mfxt != null)
        {
            // The chart is given the same 0 to 2 index that was just saved.
            mfxt.ResetFq(selectPos);
        }
    }

    private void SetFxtDownColorFlag(int selectPos)
    {
        // 0 stays 0; any other position is saved as 1.
        if(selectPos == 0)
        {
            tdxProcessHq.getInstance().WriteFxtDownColorFlag(0);
        }
        else
        {
            tdxProcessHq.getInstance().WriteFxtDownColorFlag(1);
        }

        mobileFxt mfxt = GetMobileFxt();
        if(mfxt != null)
        {
            mfxt.CheckUserSet();
        }
    }

    private void SetFtNum(String dataType, int selectPos)
    {
        // The stored count is one more than the picked position, so selPos 0 saves 1 sub-chart and
        // selPos 2 saves 3.
        int num = selectPos + 1;
        if(TextUtils.equals(dataType, "FXT"))
        {
            tdxProcessHq.getInstance().WriteFxtCkNum(num);
            mobileFxt mfxt = GetMobileFxt();
            if(mfxt != null)
            {
                // Delayed refresh is set before the key-specific re-read, so the chart applies the
                // new sub-chart count in one later redraw.
                mfxt.SetCtrlDelayRefresh();
                mfxt.CheckUserSetByKey("setklineftsl", "");
            }
        }
        else if(TextUtils.equals(dataType, "ZST"))
        {
            tdxProcessHq.getInstance().WriteZstCkNum(num);
            mobileFst mzst = GetMobileFst();
            if(mzst != null)
            {
                mzst.SetCtrlDelayRefresh();
                mzst.CheckUserSetByKey("setzstftsl", "");
            }
        }
        else if(TextUtils.equals(dataType, "DRZST"))
        {
            // Unlike the other two charts, the multi-day chart is re-read at once without a
            // delayed refresh.
            tdxProcessHq.getInstance().WriteDrZstCkNum(num);
            mobileDrFst mdrzst = GetMobileDrFst();
            if(mdrzst != null)
            {
                mdrzst.CheckUserSet();
            }
        }
        // These delayed updates run for every dataType, including one that matches none of the
        // branches above and so saved nothing.
        ProcessFixTabViewHeightDelayed("");
        SetHqggZbBarInfoDelayed("");
    }

    private void OpenFstDJ()
    {
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            // Sends the same notify code as OpenFxtDJ, with TYPE set to FST; nothing happens if no
            // time-share chart exists.
            mzst.onNotify(268496899, GetTdxParamDJZQ("FST"), 0L);
        }
    }

    private void OpenFxtDJ()
    {
        mobileFxt mFxt = GetMobileFxt();
        if(mFxt != null)
        {
            mFxt.onNotify(268496899, GetTdxParamDJZQ("FXT"), 0L);
        }
    }

    private void OpenFstPHCJ()
    {
        JSONObject object = new JSONObject();
        try
        {
            // A failed put is ignored, and the message is still sent without POPFLAG.
            object.put("POPFLAG", 1);
        }
        catch(Exception ignore)
        {
        }
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SHOWHIDEPHPOP");
        callBackMsg.SetParam(object);
        ProcessKcbPhPop(callBackMsg.GetMsgObj());
    }

    private void OpenSettingMore()
    {
        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", bundle);
    }

    private void OpenTabSort()
    {
        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID("Sec.HqggTabSort", bundle);
    }

    /**
     * Builds the parameter for the notify used by OpenFstDJ and OpenFxtDJ. TYPE is left out when
     * empty, and CODE and SETCODE are left out when no stock is set. Slot 0 is always "0" and slot
     * 1 carries the message text.
     */
    private tdxParam GetTdxParamDJZQ(String type)
    {
        JSONObject jData = new JSONObject();
        try
        {
            if(!TextUtils.isEmpty(type))
            {
                jData.put("TYPE", type);
            }
            if(mTdxGgxx != null)
            {
                jData.put("CODE", mTdxGgxx.mszZqdm);
                jData.put("SETCODE", mTdxGgxx.mSetCode);
            }
        }
        catch(Exception ignore)
        {
        }
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SETDJZQXX");
        callBackMsg.SetParam(jData);
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, "0");
        param.setTdxParam(1, 3, callBackMsg.GetMsgString());
        return param;
    }

    //把当前证券信息通知给视图
    private void SetNativeStkInfo()
    {
        if(mTdxGgxx != null)
        {
            // The "" + prefix turns each field into text, so a null field is sent as "null".
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 3, "" + mTdxGgxx.mszZqdm);
            param.setTdxParam(1, 3, "" + mTdxGgxx.mszZqmc);
            param.setTdxParam(2, 0, "" + mTdxGgxx.mSetCode);
            OnViewNotify(268488757, param);
        }
    }

    //显示个股页引导图
    private void ProcessGuideShow(String guideType)
    {
        if(TextUtils.equals(guideType, "GGFXT"))
        {
            // Shown only when the guide is still needed and its picture exists. A missing picture
            // leaves the flag untouched, so the guide can appear later.
            if(tdxProcessHq.getInstance().IsNeedGgGuideFlag() && tdxPicManage.getInstance().IsExistPic("gg_guide1"))
            {
                tdxAppFuncs.getInstance().GetUILayoutManage().addGuideImage("gg_guide1", 0, new UILayoutManage.tdxGuideImageClickListener()
                {
                    @Override
                    public String onGuideImageClick(String imageName)
                    {
                        //点击第一张后显示第二张
                        if(imageName.equals("gg_guide1"))
                        {
                            return "gg_guide2";
                        }
                        return null;
                    }

                    @Override
                    public int ResetTopMargin(String imageName)
                    {
                        return 0;
                    }
                });
                tdxProcessHq.getInstance().SetGgGuideFlag(true);
            }
        }
        else if(tdxProcessHq.getInstance().IsNeedGgShowMoreGuideFlag() && tdxPicManage.getInstance().IsExistPic("ggguide_showmore"))
        {
            tdxAppFuncs.getInstance().GetUILayoutManage().addGuideImage("ggguide_showmore", 0, new UILayoutManage.tdxGuideImageClickListener()
            {
                @Override
                public int ResetTopMargin(String imageName)
                {
                    return 0;
                }

                @Override
                public String onGuideImageClick(String imageName)
                {
                    return null;
                }
            });
            // Set to false only after the image has been added.
            tdxProcessHq.getInstance().SetGgShowMoreGuideFlag(false);
        }
    }
}
