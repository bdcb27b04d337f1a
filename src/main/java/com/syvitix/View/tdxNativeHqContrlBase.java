/*
 * Extends tdxHqContrlView to handle one native notification whose first parameter is a JSON string
 * with a MSGTYPE field. It dispatches on that type to handlers that open setting dialogs, forward
 * show/hide or recheck requests to the owner view, send web operations, or gather trading buy/sell
 * data. Most handlers parse a nested JSON string stored under PARAM0. Results reach subclasses
 * through empty public hooks named tdxSet…/tdxCheck…/tdxReCalc…, which this class never fills in.
 * OEM mode switches several handlers to a different dialog or to an external data interface, or
 * disables them. invalidate() also redraws a companion list view stored as a tag.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;
import com.syvitix.ViewV2.UICallQxbdViewV2;
import com.syvitix.ViewV2.UISetDrFstDayViewV2;
import com.syvitix.ViewV2.UISetFxtFqViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV3.UISetZszqZbViewV3;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.tdxcfg.tdxHqggJyInfo;
import com.syvitix.tdxhqgg.R;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxNativeHqContrlBase extends tdxHqContrlView {

    /**
     * Set when the non-OEM indicator dialog opens and cleared in its close callback, so repeated
     * FXTSETZB/ZSTSETZB messages cannot stack several dialogs.
     */
    private boolean mbLockSetZbDialog = false;

    public tdxNativeHqContrlBase(Context context) {
        super(context);
    }


    @Override
    public int onNotify(int notifyID, tdxParam param, long lParam) {

        // Only this notification ID is inspected. Every ID, this one included, still goes on to
        // the superclass.
        if (notifyID == 0x1000F003) {
            CallBackMsg(param);
        }

        return super.onNotify(notifyID, param, lParam);
    }

    /**
     * getString throws when MSGTYPE is absent, and that exception is caught and printed below.
     * Unknown types fall through with no action. FXTSETZB and ZSTSETZB share one handler.
     */
    private void CallBackMsg(tdxParam param) {

        if (param == null) {
            return;
        }
        String strMsg = param.getParamByNo(1);
        try {
            JSONObject jsonobj = new JSONObject(strMsg);
            String strMsgType = jsonobj.getString("MSGTYPE");
            if (TextUtils.isEmpty(strMsgType)) {
                return;
            }

            if (strMsgType.equals("SETDJZQXX")) {
                SetDjZqInfo(jsonobj);
            } else if (strMsgType.equals("SETFXTFQ")) {
                SetFxtFq(jsonobj);
            } else if (strMsgType.equals("TAPUSERSETCUT")) {
                ProcessUserSetCut(jsonobj);
            } else if (strMsgType.equals("XZDRFSTDAY")) {
                SetXzDrFstDay(jsonobj);
            } else if (strMsgType.equals("FXTQXBD")) {
                CallQxbd(jsonobj);
            } else if (strMsgType.equals("FXTSETZB")) {
                SetGgfxZb(jsonobj);
            } else if (strMsgType.equals("ZSTSETZB")) {
                SetGgfxZb(jsonobj);
            } else if (strMsgType.equals("HIDEXXPK")) {
                HideShowXxpk(jsonobj);
            } else if (strMsgType.equals("HQGGTAPBSINFO")) {
                ProcessTapBSInfo(jsonobj);
            } else if (strMsgType.equals("HQGGJYBSDATA")) {
                SetJyBSData(jsonobj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏/显示 信息盘口
     */
    private void HideShowXxpk(JSONObject jsonobj) {
        // PARAM0 holds a JSON string, which is parsed a second time here.
        String param0;
        if (null == jsonobj) return;
        try {
            param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjHide = new JSONObject(param0);
            // A missing HIDE key yields 0. The flag is forwarded as arg1 and its meaning is left
            // to the owner view.
            int iHideFlag = jsonobjHide.optInt("HIDE", 0);
            Message msg = new Message();
            msg.what = 1342177463;
            msg.arg1 = iHideFlag;
            // With no owner view, nothing is sent. Any parse error above also drops the request
            // silently.
            if (null != mOwnerView)
                mOwnerView.SendParentNotify(msg);
        } catch (Exception e) {

        }

    }

    private void ProcessTapBSInfo(JSONObject jsonobj) {

        if (jsonobj == null) {
            return;
        }

        if (tdxAppFuncs.getInstance().IsOemMode()) {
            return;
        }
    }

    /**
     * Fields keep their defaults if PARAM0 fails to parse, and an empty FROM then aborts. Outside
     * OEM mode, data is read synchronously from the local store and pushed through the hooks. In
     * OEM mode it is requested from an external interface, and the results arrive through
     * callbacks.
     */
    private void SetJyBSData(JSONObject jsonobj) {

        if (jsonobj == null) {
            return;
        }
        String param0 = "";
        int ZQSETCODE = 0;
        String ZQCODE = "";
        int DATE = 0;
        String DATELIST = "";
        int LEVEL = 0;
        String FROM = "";
        int CCCBX = 0;
        int JYBST = 0;
        try {
            param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjParam = new JSONObject(param0);
            FROM = jsonobjParam.optString("FROM", "");
            DATE = jsonobjParam.optInt("DATE", 0);
            ZQSETCODE = jsonobjParam.optInt("ZQSETCODE", 0);
            ZQCODE = jsonobjParam.optString("ZQCODE", "");
            DATELIST = jsonobjParam.optString("DATELIST");
            LEVEL = jsonobjParam.optInt("LEVEL", 0);
            CCCBX = jsonobjParam.optInt("CCCBX", 0);
            JYBST = jsonobjParam.optInt("JYBST", 0);
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(FROM)) {
            return;
        }

        if (!tdxAppFuncs.getInstance().IsOemMode()) {

            String strJYData = "";
            // FROM selects the source. For example, FROM "ZST" with DATE 0 reads the current-day
            // minute data via date 0, while DATE 20 would read that day's data and its jyxd info.
            // Any other FROM leaves strJYData empty, but both hooks below are still called.
            if (FROM.contentEquals("FXT")) {
                strJYData = tdxProcessHq.getInstance().GetHqggJyData().GetFxtJyBSTData(ZQCODE,
                        ZQSETCODE);
            } else if (FROM.contentEquals("ZST") && DATE <= 0) {
                strJYData = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(ZQCODE,
                        ZQSETCODE, 0);
            } else if (FROM.contentEquals("ZST") && DATE > 0) {
                strJYData = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(ZQCODE,
                        ZQSETCODE, DATE);
                String strVal = tdxHqggJyInfo.getInstance(mContext).getFstJyxdInfo(ZQCODE,
                        ZQSETCODE, DATE);
                tdxSetJyxdInfo(strVal);
            } else if (TextUtils.equals("DRZST", FROM)) {
                strJYData = tdxProcessHq.getInstance().GetHqggJyData().GetDrFstJyBSTData(ZQCODE,
                        ZQSETCODE, DATELIST);
            }
            // The cccbx hook receives data in every non-OEM case, whatever FROM is.
            tdxSetJyCccbx(tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(ZQCODE
                    , ZQSETCODE));
            tdxSetJyBSTData(strJYData);
        } else {
            // The external interface serves only FXT and ZST, so DRZST requests stop here in OEM
            // mode.
            if (!FROM.contentEquals("FXT") && !FROM.contentEquals("ZST")) {
                return;
            }

            ITdxGetJYBSInfoInterface itgjybsii = tdxProcessHq.getInstance().GetJYBSInfoINterface();
            if (itgjybsii != null) {
                try {
                    // The request uses lower-case keys. LEVEL and DATE are passed through but are
                    // not used by the non-OEM path.
                    JSONObject jsonobjNew = new JSONObject();
                    jsonobjNew.put("code", ZQCODE);
                    jsonobjNew.put("setcode", ZQSETCODE);
                    jsonobjNew.put("level", LEVEL);
                    jsonobjNew.put("date", DATE);
                    // CCCBX and JYBST act as independent request flags. Each is honoured only when
                    // greater than 0, so a message can ask for either, both or neither.
                    if (CCCBX > 0) {
                        ITdxGetJYBSInfoInterface.tdxGetCccbxListener getCccbxListener = new ITdxGetJYBSInfoInterface.tdxGetCccbxListener() {

                            @Override
                            public void onGetCccbxData(JSONObject jsonobjCccbx) {

                                tdxSetJyCccbx(jsonobjCccbx.toString());

                            }

                        };
                        itgjybsii.GetCccbxByStkInfo(jsonobjNew, getCccbxListener);
                    }
                    if (JYBST > 0) {
                        if (FROM.contentEquals("FXT")) {
                            ITdxGetJYBSInfoInterface.tdxGetFxtBSDataListener getFxtBSDataListener = new ITdxGetJYBSInfoInterface.tdxGetFxtBSDataListener() {

                                @Override
                                public void onGetFxtBSData(JSONObject jsData) {

                                    tdxSetJyBSTData(jsData.toString());

                                }
                            };
                            itgjybsii.GetFxtBSDataByStkInfo(jsonobjNew, getFxtBSDataListener);

                        } else if (FROM.contentEquals("ZST")) {
                            ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener getZstBSDataListener = new ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener() {

                                @Override
                                public void onGetZstBSData(JSONObject jsData) {

                                    tdxSetJyBSTData(jsData.toString());
                                }
                            };
                            itgjybsii.GetZstBSDataByStkInfo(jsonobjNew, getZstBSDataListener);
                        }

                    }

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * This and the next two hooks are empty here. Subclasses override them to consume the JSON
     * strings produced by SetJyBSData.
     */
    public void tdxSetJyxdInfo(String strVal) {

    }

    public void tdxSetJyCccbx(String strVal) {

    }

    public void tdxSetJyBSTData(String strJYData) {

    }

    /**
     * 打开 SET_StockTool 设置界面
     *
     * @param jsonobj
     */
    private void ProcessUserSetCut(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }

        if (tdxAppFuncs.getInstance().IsOemMode()) {
            return;
        }

        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", bundle);
    }

    private void CallQxbd(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }

        // Unlike the other handlers, the whole message object is passed on, not its PARAM0.
        UICallQxbdViewV2 drFstDayDialog = new UICallQxbdViewV2(mContext, jsonobj);
        drFstDayDialog.ShowDialog();
    }


    /**
     * 通知父视图重新检查叠加证券
     *
     * @param strType
     */
    private void SendParentNotifyCheckDjZq(String strType) {
        Message msg = new Message();
        msg.what = 1342177462;
        msg.obj = this;
        Bundle mBun = new Bundle();
        // Attaching the bundle before filling it works because setData stores the same Bundle
        // reference.
        msg.setData(mBun);
        mBun.putString("TYPE", strType);
        if (null != mOwnerView)
            mOwnerView.SendParentNotify(msg);
    }

    public void tdxCheckDjZq() {
    }

    public void SetDjZqInfo(JSONObject jsonobj) {
        if (null == jsonobj) {
            return;
        }

        String param0;
        try {
            param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjDjzqInfo = new JSONObject(param0);
            String TYPE = jsonobjDjzqInfo.optString("TYPE", "");
            // The close listener is registered after ShowDialog. On close, the subclass hook runs
            // first and then the parent is notified.
            UISetPzDjViewV2 dialog = new UISetPzDjViewV2(mContext, jsonobjDjzqInfo, false);
            dialog.ShowDialog(mContext);
            dialog.SetOnDialogCloseListener(new UISetPzDjViewV2.OnDialogCloseListener() {

                @Override
                public void OnDialogClose(String strType) {
                    tdxCheckDjZq();
                    SendParentNotifyCheckDjZq(strType);
                }
            });
        } catch (Exception e) {
        }

    }

    private void SetFxtFq(JSONObject jsonobj) {
        if (null == jsonobj) {
            return;
        }
        String param0;
        try {
            param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjFqInfo = new JSONObject(param0);
            int FqMark = jsonobjFqInfo.optInt("FqMark", 0);
            // A missing FqMark defaults to 0.
            UISetFxtFqViewV2 dialog = new UISetFxtFqViewV2(mContext, FqMark, false);
            dialog.ShowDialog(mContext);
            dialog.SetOnDialogCloseListener(new UISetFxtFqViewV2.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(int iFqFlag) {
                    // The chosen flag is sent as its decimal text, so flag 2 becomes "2".
                    tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklinefqstate", iFqFlag + "");

                }
            });

        } catch (Exception e) {
        }

    }


    /**
     * OEM variant of the indicator dialog. It copies AC0…AC5 into keys "0"…"5", with a missing
     * entry giving "". It carries no zbType values and takes no dialog lock.
     */
    private void SetZszqGgfxZb(JSONObject jsonobj) {
        if (null == jsonobj) {
            return;
        }

        try {
            String param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjSetZbinfo = new JSONObject(param0);
            // A missing ASSIT defaults to 2.
            int ASSIT = jsonobjSetZbinfo.optInt("ASSIT", 2);
            String TYPE = jsonobjSetZbinfo.optString("TYPE", "");
            JSONObject jsonobjTmp = new JSONObject();
            for (int i = 0; i < 6; i++) {
                String AC = jsonobjSetZbinfo.optString("AC" + i, "");
                jsonobjTmp.put("" + i, AC);
            }

            UISetZszqZbViewV3 zszqZbDialog = new UISetZszqZbViewV3(mContext, TYPE, ASSIT, jsonobjTmp, false);
            // A null owner view yields a null OEM listener.
            zszqZbDialog.SetOemListener(mOwnerView == null ? null : mOwnerView.GetOemListner());
            zszqZbDialog.ShowDialog(mContext);
            zszqZbDialog.SetOnXzZbClickListener(new UISetZszqZbViewV3.OnXzZbClickListener() {
                @Override
                public void OnXzZbClick(String strTAG, int iCurpos, String strAccod) {
                    tdxSetZbAcCode(iCurpos, strAccod);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 切换指标 弹窗
     *
     * @param jsonobj
     */
    private void SetGgfxZb(JSONObject jsonobj) {

        // The OEM check comes before the null check, so a null message in OEM mode goes on to
        // SetZszqGgfxZb, which returns early.
        if (tdxAppFuncs.getInstance().IsOemMode()) {
            SetZszqGgfxZb(jsonobj);
            return;
        }

        if (null == jsonobj) {
            return;
        }

        try {
            String param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjSetZbinfo = new JSONObject(param0);
            int ASSIT = jsonobjSetZbinfo.optInt("ASSIT", 2);
            String TYPE = jsonobjSetZbinfo.optString("TYPE", "");
            JSONObject jsonobjTmp = new JSONObject();
            for (int i = 0; i < 6; i++) {
                String AC = jsonobjSetZbinfo.optString("AC" + i, "");
                jsonobjTmp.put("" + i, AC);
                // The non-OEM dialog also receives zbType0…zbType5, each defaulting to 0.
                int ZBTYPE = jsonobjSetZbinfo.optInt("ZBTYPE" + i, 0);
                jsonobjTmp.put("zbType" + i, ZBTYPE);
            }
            // While a dialog is open, later requests are dropped rather than queued.
            if (!mbLockSetZbDialog) {
                mbLockSetZbDialog = true;
                V2SetFxtZbDialog v2SetFxtZbDialog = new V2SetFxtZbDialog(mContext, false);
                v2SetFxtZbDialog.SetZbAssit(TYPE, ASSIT, jsonobjTmp);
                v2SetFxtZbDialog.SetVerticalHeight(GetZbDlgHeight());
                v2SetFxtZbDialog.ShowDialog();

                v2SetFxtZbDialog.SetOnXzZbClickListener(new V2SetFxtZbDialog.OnXzZbClickListener() {
                    @Override
                    public void OnXzZbClick(String strTAG, int iCurpos, String strAccod) {
                        tdxSetZbAcCode(iCurpos, strAccod);
                    }
                });

                v2SetFxtZbDialog.SetOnRefreshZbListener(new V2SetFxtZbDialog.OnRefreshZbListener() {
                    @Override
                    public void OnRefreshZb(String strZbCode, int iPos) {
                        // Only the position is forwarded. The indicator code argument is not used.
                        tdxReCalcZb(iPos);
                    }
                });

                v2SetFxtZbDialog.SetOnDialogCloseListener(new V2SetFxtZbDialog.OnDialogCloseListener() {
                    @Override
                    public void OnDialogClose(String strZbCode) {
                        // The lock is released first, so a request sent while the following calls
                        // run can open a new dialog.
                        mbLockSetZbDialog = false;
                        tdxSetCheckZb();
                        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "HqCtrlCheckZB", strZbCode);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void tdxSetCheckZb() {
    }

    private int GetZbDlgHeight() {
        // For example, a height of 2000 gives 1430, because the cast truncates 2000 × 0.715.
        double iH = tdxAppFuncs.getInstance().GetHeight();
        return (int) (iH * 0.715);
    }

    public void tdxReCalcZb(int iPos) {
    }

    public void tdxSetZbAcCode(int iCurpos, String strAccod) {
    }

    private void SetXzDrFstDay(JSONObject jsonobj) {
        if (null == jsonobj) {
            return;
        }
        try {
            String param0 = jsonobj.optString("PARAM0");
            JSONObject jsonobjInfo = new JSONObject(param0);
            // TYPE is parsed but not passed to the dialog. The close callback hands no value on,
            // only the tdxSetDrFstDay hook call.
            String TYPE = jsonobjInfo.optString("TYPE", "");
            UISetDrFstDayViewV2 drFstDayDialog = new UISetDrFstDayViewV2(mContext, false);
            drFstDayDialog.ShowDialog(mContext);
            drFstDayDialog.SetOnDialogCloseListener(new UISetDrFstDayViewV2.OnDialogCloseListener() {

                @Override
                public void OnDialogClose() {
                    tdxSetDrFstDay();
                }
            });
        } catch (Exception e) {
        }
    }

    public void tdxSetDrFstDay() {
    }


    /**
     * 重绘时同时刷新 多股同列 列表视图
     */
    @Override
    public void invalidate() {
        super.invalidate();
        Object objTag;
        // The tag may hold a companion list view. The instanceof check skips a missing tag or a
        // tag that is not a View.
        objTag = getTag(R.id.tag_hq_dgtl_list);
        if (objTag != null && objTag instanceof View) {
            ((View) objTag).invalidate();
        }
    }


}
