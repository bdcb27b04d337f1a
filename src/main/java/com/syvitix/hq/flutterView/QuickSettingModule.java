/*
 * Applies quick-setting changes sent from Flutter. Each message carries a runTag and an int value;
 * the matching setting is written through tdxProcessHq or IniFileFunc, and the chart control
 * passed in is told to reload its user settings. processQuickSetting stores that control in
 * mHqCtrl. The typed getters cast it only when it really is a mobileFxt, mobileFst or mobileDrFst,
 * so the setting is always saved but only a matching control is refreshed. Some tags open another
 * screen by ID, and several known tags are accepted and ignored.
 */
package com.syvitix.hq.flutterView;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileDrFst;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.View.tdxNativeHqContrlBase;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

import org.json.JSONObject;

public class QuickSettingModule {
    /**
     * Created lazily by getInstance; the field is public, so other code can read or replace it.
     */
    public static QuickSettingModule mQuickSetting = null;

    /**
     * Control from the latest processQuickSetting call; it is replaced on every call, even when
     * json is null.
     */
    private tdxNativeHqContrlBase mHqCtrl = null;

    public QuickSettingModule() {
    }

    public static QuickSettingModule getInstance() {
        if (mQuickSetting == null) {
            mQuickSetting = new QuickSettingModule();
        }
        return mQuickSetting;
    }

    //flutter 中的设置消息处理
    protected void processQuickSetting(tdxNativeHqContrlBase ctrl,JSONObject json) {
        mHqCtrl = ctrl;
        if (json!=null) {
            String runTag = json.optString("runTag");
            // optString and optInt fall back to an empty runTag and a value of 0 when the keys are
            // missing; an empty runTag is dropped in processQuickSettingMsg.
            processQuickSettingMsg("",runTag,json.optInt("value"));
        }

    }

    private void processQuickSettingMsg(String titleName, String runTag, int idx) {
        if (TextUtils.isEmpty(runTag))
            return;

        // Tags must match exactly. An unknown tag falls through every branch and changes nothing.
        // idx is the raw value from the message, and each setter decides how to read it.
        if (TextUtils.equals(runTag, "USERSET.HQGG.FST.FTSZ")) {
            SetFtNum("ZST", idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FST.DJ") || TextUtils.equals(runTag, "USERSET.HQGG.FST.PHCJ")) {
            //不处理
        }else if (TextUtils.equals(runTag, "USERSET.HQGG.GDSZ")) {
            OpenSettingMore();
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FST.JHJJ")) {
            //集合竞价 不处理
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FTDJQHZB")) {
            SetFtDjQhzbSupState(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.XXPK.CJJE")) {
            //成交金额 不处理
        }  else if (TextUtils.equals(runTag, "USERSET.HQGG.DRFST.XZTS")) {
            SetHqggDrFstDays(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.DRFST.FTSZ")) {
            SetFtNum("DRZST", idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.FTSZ")) {
            SetFtNum("FXT", idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.DJ") || TextUtils.equals(runTag, "USERSET.HQGG.FXT.FQ")) {
            //不处理
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.XSQK")) {
            SetFxtQK(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.DOWNCOLOR")) {
            SetFxtDownColorFlag(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.HPHX")) {
            //不处理

        } else if (TextUtils.equals(runTag, "USERSET.HQGG.TAB.SORT")) {
            //排序
            OpenTabSort();
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FST.MG")) {
            //不处理
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.QHQQ.ZDF")) {
            setQhQqZdfFlag(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.AUTO.EXTEND")) {
            setFxtAutoExtendFlag(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.RESIDUETIME")) {
            setFxtResidueTime(idx);
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FXT.ZDLINE")) {
            SetFxtPriceLineFlag(idx);
        }



    }

    private <T> T GetMobileCtrl() {
        T hqCtrl = null;
        if (mHqCtrl != null) {
            hqCtrl = (T)mHqCtrl;
        }
        return hqCtrl;
    }

    private mobileFxt GetMobileFxt() {
        mobileFxt hqCtrl = null;
        // Returns null both when no control is stored and when the stored control is not a
        // mobileFxt.
        if (mHqCtrl != null && mHqCtrl instanceof mobileFxt ) {
            hqCtrl = (mobileFxt)mHqCtrl;
        }
        return hqCtrl;
    }

    private mobileFst GetMobileFst() {
        mobileFst hqCtrl = null;
        if (mHqCtrl != null && mHqCtrl instanceof mobileFst ) {
            hqCtrl = (mobileFst)mHqCtrl;
        }
        return hqCtrl;
    }

    private mobileDrFst GetMobileDrFst() {
        mobileDrFst hqCtrl = null;
        if (mHqCtrl != null && mHqCtrl instanceof mobileDrFst) {
            hqCtrl = (mobileDrFst)mHqCtrl;
        }
        return hqCtrl;
    }

    //走势 价格线
    private void SetFxtPriceLineFlag(int idx) {
        //0:不绘制  1:绘制
        IniFileFunc.writeDrawFxtPriceLineFlag(idx == 0 ? 0 : 1);

        // Any nonzero idx is stored as 1, so for example 2 still turns the line on; only a current
        // mobileFxt reloads its settings.
        mobileFxt hqCtrl = GetMobileFxt();
        if (hqCtrl != null)
            hqCtrl.CheckUserSet();
    }

    //走势 剩余时间
    private void setFxtResidueTime(int idx) {
        //0:不绘制  1:绘制
        IniFileFunc.writeDrawFxtResidueTimeFlag(idx == 0 ? 0 : 1);

        // Same rule as the price line flag: 0 stays 0 and every other value becomes 1.
        mobileFxt hqCtrl = GetMobileFxt();
        if (hqCtrl != null)
            hqCtrl.CheckUserSet();
    }

    //期货期权 涨跌幅设置 同步到所有图表
    private void setQhQqZdfFlag(int idx) {
        // The value is written as given, with no 0/1 rule. Then each of the three control types
        // that might be current reloads its settings, and a mobileFst also redraws through
        // CtrlRefresh.
        IniFileFunc.writeQhQqZdfFlag(idx);

        mobileFxt hqCtrl = GetMobileFxt();
        if (hqCtrl != null)
            hqCtrl.CheckUserSet();

        mobileFst hqCtrl2 = GetMobileFst();
        if (hqCtrl2 != null) {
            hqCtrl2.CheckUserSet();
            hqCtrl2.CtrlRefresh();
        }

        mobileDrFst hqCtrl3 = GetMobileDrFst();
        if (hqCtrl3 != null) {
            hqCtrl3.CheckUserSet();
        }

    }

    // 走势 Fxt自动扩展
    private void setFxtAutoExtendFlag(int idx) {
        // Saved through tdxProcessHq instead of IniFileFunc, again as 0 or 1.
        tdxProcessHq.getInstance().WriteHqFxtFtzbAutoExtend(idx == 0 ? 0 : 1);

        mobileFxt hqCtrl = GetMobileFxt();
        if (hqCtrl != null)
            hqCtrl.CheckUserSet();
    }

    //设置副图个数 idx从0开始
    private void SetFtNum(String typeID, int idx) {
        // The incoming value counts from zero and the stored count from one: idx 0 writes 1
        // subchart, idx 2 writes 3.
        int idx1 = idx + 1;
        if (TextUtils.equals(typeID, "FXT")) {
            tdxProcessHq.getInstance().WriteFxtCkNum(idx1);
            mobileFxt hqCtrl1 = GetMobileFxt();
            if (hqCtrl1 != null){
                // The K-line and trend controls get a delayed refresh and a check for one key
                // only, while the multi-day control in the DRZST branch gets a full CheckUserSet.
                hqCtrl1.SetCtrlDelayRefresh();
                hqCtrl1.CheckUserSetByKey("setklineftsl", "");
            }
        } else if (TextUtils.equals(typeID, "ZST")) {
            tdxProcessHq.getInstance().WriteZstCkNum(idx1);
            mobileFst hqCtrl3 = GetMobileFst();
            if (hqCtrl3 != null) {
                hqCtrl3.SetCtrlDelayRefresh();
                hqCtrl3.CheckUserSetByKey("setzstftsl", "");
            }
        } else if (TextUtils.equals(typeID, "DRZST")) {
            tdxProcessHq.getInstance().WriteDrZstCkNum(idx1);
            mobileDrFst hqCtrl2 = GetMobileDrFst();
            if (hqCtrl2 != null) {
                hqCtrl2.CheckUserSet();
            }
        }

    }

    private void SetFtDjQhzbSupState(int idx) {
        // Any nonzero idx stores 1; then every chart type that may be current is brought in line
        // with the new value.
        if (idx != 0) {
            tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(1);
        } else {
            tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(0);
        }

        //同步图表设置
        mobileFxt hqCtrl1 = GetMobileFxt();
        if (hqCtrl1 != null) {
            hqCtrl1.CheckUserSet();
        }

        mobileFst hqCtrl3 = GetMobileFst();
        if (hqCtrl3 != null) {
            hqCtrl3.CheckUserSet();
        }

        mobileDrFst hqCtrl2 = GetMobileDrFst();
        if (hqCtrl2 != null) {
            hqCtrl2.CheckUserSet();
        }


    }

    //打开更多设置
    private void OpenSettingMore() {
        Bundle b = new Bundle();
        // Opens the screen by ID with an empty Bundle; no value from the message is passed on.
        tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", b);
    }

    //打开标签排序
    private void OpenTabSort() {
        Bundle b = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID("Sec.HqggTabSort", b);
    }

    // 走势 下跌颜色标志
    private void SetFxtDownColorFlag(int idx) {
        // 0 keeps the flag off; any other value, negatives included, stores 1.
        if (idx == 0) {
            tdxProcessHq.getInstance().WriteFxtDownColorFlag(0);
        } else {
            tdxProcessHq.getInstance().WriteFxtDownColorFlag(1);
        }

        mobileFxt hqCtrl1 = GetMobileFxt();
        if (hqCtrl1 != null) {
            hqCtrl1.CheckUserSet();
        }
    }

    //多日分时 设置天数 仅接受2到5
    private void SetHqggDrFstDays(int idx) {
        // Only 2 to 5 days are accepted; idx 1 or 6, for example, is ignored and nothing is
        // written or refreshed.
        if (1 < idx && idx < 6) {
            tdxProcessHq.getInstance().SetHqggDrFstDays(idx);

            mobileDrFst hqCtrl1 = GetMobileDrFst();
            if (hqCtrl1 != null) {
                hqCtrl1.tdxSetDrFstDay();
            }
        }
    }

    //设置走势缺口 0 不显示缺口 30 显示缺口
    private void SetFxtQK(int idx) {
        // Any nonzero idx stores 30 and zero stores 0; the K-line control then reloads only the
        // gap setting, by key.
        if (idx != 0) {
            tdxProcessHq.getInstance().WriteFxtQkNum(30);
        } else {
            tdxProcessHq.getInstance().WriteFxtQkNum(0);
        }

        mobileFxt hqCtrl1 = GetMobileFxt();
        if (hqCtrl1 != null) {
            hqCtrl1.CheckUserSetByKey("setklineqksl", "");
        }
    }




}
