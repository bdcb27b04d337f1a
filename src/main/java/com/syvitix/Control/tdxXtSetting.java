/*
 * Reads and writes the app's user settings through one string protocol keyed by setting-type names
 * such as "#GetColor#". GetXtSettingOption answers with a JSON string holding SetType, an Option
 * array of display labels and CurNo, the index of the current choice. SetXtSetting takes the same
 * key and an option index and writes the new state into tdxProcessHq, tdxAppFuncs, shared
 * preferences or a config file, often also telling the web layer through SendWebOper. For most
 * keys the index a caller gets from CurNo is the index it passes back as curNo, so label order in
 * the getter and value mapping in the setter must change together. Keys neither method knows are
 * handed to the OEM proxy hooks, and skin or language changes end in ResetSkin or ResetJFTSet,
 * which rebuild the visible bars and views.
 */
package com.syvitix.Control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.FrameCfg.tdxSkinMan;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.FileUtils;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder for the setting handlers, reached through getInstance after InitInstance; it
 * keeps the context, the loading dialog and the changeSkin marker.
 */
public class tdxXtSetting {
    /**
     * Used for shared preferences, resources and as the owner of the constructor's loading dialog.
     */
    protected Context mContext;
    /**
     * Stays null until InitInstance runs, so getInstance returns null before that call.
     */
    private static tdxXtSetting singleInstance = null;
    /**
     * Built in the constructor outside OEM mode and replaced by a new dialog on each qualifying
     * SetXtSetting call.
     */
    private tdxLoadingDialog mTdxLoadingDialog;
    /**
     * Preference key read by the tdxGetZXGFontSize query; a stored "0" selects option 0 and any
     * other value selects option 1.
     */
    private final String key_topBarAa="TopBarAa";

    /**
     * Set to 1 by ResetSkin; nothing in this class sets it back, so it marks that a skin change
     * has happened at least once.
     */
    public int changeSkin = 0;

    /**
     * The loading dialog is only created when the app is not in OEM mode; in OEM mode the field
     * stays null until SetXtSetting builds one.
     */
    public tdxXtSetting(Context context)
    {
        mContext = context;
        if(!tdxAppFuncs.getInstance().IsOemMode())
            mTdxLoadingDialog = new tdxLoadingDialog(mContext, "设置中...");
    }

    /**
     * Only the first call creates the instance; later calls keep the first context and ignore the
     * new one.
     */
    public static void InitInstance(Context context){
        if(singleInstance == null) singleInstance = new tdxXtSetting(context);
    }

    /**
     * Returns null until InitInstance has been called.
     */
    public static tdxXtSetting getInstance(){
        return singleInstance;
    }

    /**
     * Builds the reply for one setting key; a null or empty key returns "" before any JSON work,
     * two keys return plain strings instead of JSON, and an unknown key returns "" unless the OEM
     * hook reports it handled the request.
     */
    public String GetXtSettingOption(String settingType) throws JSONException
    {
        JSONObject jo = new JSONObject();
        if(settingType == null || settingType.isEmpty()) return "";

        // SetType echoes the request key so the caller can match the reply to its query.
        jo.put("SetType", settingType);

        // Shared by all branches; some fill it with labels, some put it empty, and a few never
        // attach it, so for those keys callers read only CurNo.
        JSONArray joOption = new JSONArray();
        if(settingType.equals("#GetColorSet#"))	//换肤(获取配色方案名称数组)
        {
            // Skin count and entries come from the skin manager in tdxFrameCfgV3; the labels are
            // listed in that manager's index order.
            int skinNum = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoNum();
            // SUP_SYSTEM is written by ResetSkin; when true the skin follows the system day/night
            // mode.
            boolean isSupSystem = new tdxSharedReferences(mContext).getBooleanValue("SUP_SYSTEM", false);
            // While following the system, CurNo is fixed at 2, the index ResetSkin treats as
            // follow-system outside XG mode, and the per-skin match below is skipped.
            if(isSupSystem)
            {
                jo.put("CurNo", 2);
            }
            for(int i=0; i<skinNum; i++)
            {
                tdxSkinMan.tdxSkinInfo si = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(i);
                String skinName = si.GetSkinName();

                // Otherwise CurNo becomes the index whose skin directory equals the current skin's
                // directory; with dirs [A, B] and current B, CurNo is 1. If nothing matches, CurNo
                // is left out of the reply.
                if(!isSupSystem)
                {
                    tdxSkinMan.tdxSkinInfo curSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo();
                    if(curSkinInfo.GetSkinDir().equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(i).GetSkinDir()))
                    {
                        jo.put("CurNo", i);
                    }
                }
                // Each name is passed through ConvertJT2FT before it is added, the same treatment
                // most labels below get.
                skinName = tdxAppFuncs.getInstance().ConvertJT2FT(skinName);
                joOption.put(skinName);
            }

            // With SHOWSYSTEMSKIN set to 1 an extra follow-system label is appended after the
            // skins, so its index equals the skin count.
            if((tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWSYSTEMSKIN", 0))==1) {
                joOption.put("系统跟随");
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetLanguage#"))	//语言(简体，繁体)
        {
            // The two language labels are fixed and are not passed through ConvertJT2FT.
            joOption.put("简体");
            joOption.put("繁體");

            // CurNo is 1 when IsFtVersion is true and 0 otherwise, matching the curNo values
            // SetXtSetting accepts for this key.
            if(!tdxAppFuncs.getInstance().IsFtVersion())
            {
                jo.put("CurNo", 0);//简体
            }
            else
            {
                jo.put("CurNo", 1);//繁体
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetColor#"))	//颜色（涨红跌绿，涨绿跌红）
        {
            // Option 0 pairs with IsUseZLDHVersion false and option 1 with true; SetXtSetting
            // applies the same pairing.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("涨红跌绿"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("涨绿跌红"));

            if(!tdxAppFuncs.getInstance().IsUseZLDHVersion())
            {
                jo.put("CurNo", 0);//涨红跌绿，A股颜色
            }
            else
            {
                jo.put("CurNo", 1);//外盘，涨绿跌红
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFxMode#"))	//分析页面模式(二图模式、三图模式)
        {
            // The three-chart label comes first, so stored mode 3 reports CurNo 0 and any other
            // mode reports 1; the setter writes 3 for index 0 and 2 for anything else.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("三图模式"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("二图模式"));

            if(tdxProcessHq.getInstance().GetHqggFxMode() == 3)
            {
                jo.put("CurNo", 0);
            }
            else
            {
                jo.put("CurNo", 1);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFxtRefreshTime#")) //分析图刷新时间(10、20、30)
        {
            // Seconds map to indexes 10→0 and 20→1; any other stored value, 30 or not, reports
            // index 2.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("10秒"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("20秒"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("30秒"));

            if(tdxProcessHq.getInstance().GetFxtRefreshTime() == 10)
            {
                jo.put("CurNo", 0);
            }
            else if(tdxProcessHq.getInstance().GetFxtRefreshTime() == 20)
            {
                jo.put("CurNo", 1);
            }
            else
            {
                jo.put("CurNo", 2);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetZtZbZbStyle#")) //游资追踪左边指标(开(1)，关(0))
        {
            // The mapping is inverted: option 0 ("on") stands for stored style 1, and stored 0
            // reports CurNo 1. SetXtSetting writes 1 for index 0 and 0 otherwise.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));

            if(tdxProcessHq.getInstance().GetFxtZbZbStyle() == 0)
            {
                jo.put("CurNo", 1);
            }
            else
            {
                jo.put("CurNo", 0);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFxtCjlFqStyle#")) //成交量分区风格(开(1)，关(0))
        {
            // Same inverted pairing as the previous key: stored 0 reports index 1, and any nonzero
            // value reports index 0.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));

            if(tdxProcessHq.getInstance().GetFxtCjlFqStyle() == 0)
            {
                jo.put("CurNo", 1);
            }
            else
            {
                jo.put("CurNo", 0);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFstZbStyle#")) //分时指标(普通(0)，涨跌停(1))
        {
            // Direct pairing: stored 0 reports index 0, and any nonzero style reports index 1.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("普通"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("涨跌停"));

            if(tdxProcessHq.getInstance().GetFstZbStyle() == 0)
            {
                jo.put("CurNo", 0);
            }
            else
            {
                jo.put("CurNo", 1);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetKLineStyle#")) //K线风格(空阳线(0),实阳线(1),美国线(2))
        {
            // Styles 0, 1 and 2 map to the same index; any other stored style leaves CurNo out of
            // the reply.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("空阳线"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("实阳线"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("美国线"));

            int nStyle = tdxProcessHq.getInstance().GetKLineStyle();
            if(nStyle == 0)
            {
                jo.put("CurNo", 0);
            }
            else if(nStyle == 1)
            {
                jo.put("CurNo", 1);
            }
            else if(nStyle == 2)
            {
                jo.put("CurNo", 2);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetKLineCshGs#")) //初始化显示根数(420,560,700)
        {
            // Only the exact counts 420, 560 and 700 give an index; any other stored count leaves
            // CurNo out.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("420"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("560"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("700"));

            int nCshgs = tdxProcessHq.getInstance().GetKLineCshGs();
            if(nCshgs == 420)
            {
                jo.put("CurNo", 0);
            }
            else if(nCshgs == 560)
            {
                jo.put("CurNo", 1);
            }
            else if(nCshgs == 700)
            {
                jo.put("CurNo", 2);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetZstSsBtnState#")) //分时走势是否支持实时按钮
        {
            // From here a run of keys returns the raw stored state as CurNo with an empty Option
            // array, and the setter writes curNo back unchanged.
            jo.put("CurNo", tdxProcessHq.getInstance().GetZstSsBtnState());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetKLineFqState#")) //分时走势是否支持分权按钮
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetKLineFqState());
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetKLineFtSl#")) ///分时图分K时显示的分K数
        {
            // The count is stored one-based and reported zero-based: a stored count of 3 gives
            // CurNo 2, and SetXtSetting adds the 1 back.
            jo.put("CurNo", tdxProcessHq.getInstance().GetFxtCkNum() - 1);
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetHqZxgUpDownShadowState#")) ///自选股列表是否支持涨跌阴影,0不支持，1支持
        {
            // The boolean flag is reported as 1 or 0.
            jo.put("CurNo", tdxProcessHq.getInstance().IsSupHqZxgUpDownShadow() ? 1 : 0);
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetHqggBreedLableMode#")) ///品种标签模式
        {
            // Only mode 1 reports 1; every other mode reports 0.
            jo.put("CurNo", tdxProcessHq.getInstance().GetHqggBreedLableMode() == 1 ? 1 : 0);
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetCbxSupState#")) ///走势图是否支持缠论
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetCbxSupState());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetFxtJyBSSupState#")) ///分析图是否支持交易点标识显示
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetFxtJyBSTSupState());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetZstJyBSSupState#")) ///走势图是否支持交易点标识
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetZstJyBSSupState());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetHqggFxLabelToFxtState#")) ///指定的标签是否显示到分析图上
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetHqggFxLabelToFxtState());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#GetZstFtSl#")) ///走势图分K时显示的分K数
        {
            // Same one-based to zero-based shift as the analysis chart count above.
            jo.put("CurNo", tdxProcessHq.getInstance().GetZstCkNum() - 1);
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#HqggDrzstFtSl#")) ///行情当日走势图分K时显示的分K数
        {
            // Same shift; SetXtSetting has no branch for this key, so a write for it reaches the
            // OEM proxy.
            jo.put("CurNo", tdxProcessHq.getInstance().GetDrZstCkNum() - 1);
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#HqggDrzstFtSl#")) ///行情当日走势图分K时显示的分K数
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetDrZstCkNum() - 1);
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#HqggDrzstDays#")) ///行情当日走势图显示天数
        {
            // Day count is returned as stored, with no offset.
            jo.put("CurNo", tdxProcessHq.getInstance().GetHqggDrFstDays());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#HqggFtDjQhzb#")) ///分析图是否支持当前商品的期货指标
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetFxtFtDjQhzbSupState());
            jo.put("Option", joOption);
        }
        else if (settingType.equals("#HqggFxtDownColorFlag#")) ///分析图底部框的颜色
        {
            jo.put("CurNo", tdxProcessHq.getInstance().GetFxtDownColorFlag());
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFxtResidueTimeFlag#")) ///分析走势图剩余时间开关的状态，注意：默认按钮不在这里
        {
            // The flags come from IniFileFunc rather than tdxProcessHq and are reported as 1 or 0.
            jo.put("CurNo", IniFileFunc.isDrawFxtResidueTime() ? 1 : 0);
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFxtPriceLineFlag#")) ///分析走势图中价格线开关的状态，注意：默认按钮不在这里
        {
            jo.put("CurNo", IniFileFunc.isDrawFxtPriceLine() ? 1 : 0);
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetKLineQkSl#") || settingType.equals("#HqggKLineQk#")) //周期图缺口数量(0，30)
        {
            // Both keys read the same gap count; SetXtSetting only handles "#GetKLineQkSl#", so a
            // write with the other key reaches the OEM proxy.
            int nQkNum = tdxProcessHq.getInstance().GetFxtQkNum();

            // Positive counts collapse to index 1 and zero stays 0: a stored 30 gives 1, 0 gives
            // 0, and a negative value is passed through unchanged.
            jo.put("CurNo", nQkNum<=0 ? nQkNum : 1);
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#HqggFxtAutoExtendState#")) ///分时图分钟图拖拽时加载更多数据
        {
            // Reported as 1 when auto-extend is on and 0 otherwise.
            jo.put("CurNo", tdxProcessHq.getInstance().IsHqFxtFtzbAutoExtend() ? 1 : 0);
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetSCColNum#")) //市场列数(三列(0)，四列(1))
        {
            // IsUseDomainCol2 false reports index 0 and true reports 1; the setter writes
            // UseDomainCol2 with the same numbers.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("三列"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("四列"));

            if(!tdxAppFuncs.getInstance().IsUseDomainCol2())
            {
                jo.put("CurNo", 0);
            }
            else
            {
                jo.put("CurNo", 1);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetZsBarFlag#")) //行情页面是否显示指数走势图(显示(0)，隐藏(1))
        {
            // Shown reports index 0 and hidden reports 1, so the index is the inverse of
            // IsShowZsBar.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("显示"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("隐藏"));

            if(tdxProcessHq.getInstance().IsShowZsBar())
            {
                jo.put("CurNo", 0);
            }
            else
            {
                jo.put("CurNo", 1);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetHQDGMode#")) //切换行情模式(经典版，专业版)
        {
            // Only stored mode 2 reports index 1; any other mode reports 0. SetXtSetting writes 2
            // for index 1 and 1 otherwise.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("经典"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("专业"));

            int hqdg_mode = tdxFrameCfgV3.getInstance().GetCurHqdgMode();
            if(hqdg_mode != 2)
            {
                jo.put("CurNo", 0);//经典版
            }
            else
            {
                jo.put("CurNo", 1);//专业版
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetScreenMode#")) //屏幕是否常亮开关(开(0)，关(1))
        {
            // Inverted pairing: Screen_On_Mode 0 reports index 1 ("off") and any other value
            // reports 0. The setter stores 1 when curNo is not 1, so choosing 0 stores 1 and reads
            // back as 0.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));

            tdxSharedReferences tdxSR = new tdxSharedReferences(mContext);
            int mode = tdxSR.getIntValue("Screen_On_Mode", 0);
            if(mode == 0)
            {
                jo.put("CurNo", 1);
            }
            else
            {
                jo.put("CurNo", 0);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetFrameMenuName#")) //设置默认功能菜单(记住上次选择(-1)，系统默认(-2)，行情首页(-3)，指定tab页)
        {
            // Option lists the titles of the non-null frame items in frame order.
            int nMenuBtnCnt = tdxFrameCfgV3.getInstance().GetFrameBtnNum();
            String curSelectedMenuID = tdxFrameCfgV3.getInstance().GetFirstItemID();

            // Holds the frame index i of the item whose ID equals the current first item ID, the
            // same index SetXtSetting passes to GetItemInfo; it stays 0 when nothing matches.
            int menuIndex = 0;
            for(int i=0; i<nMenuBtnCnt; i++)
            {
                tdxItemInfo item = tdxFrameCfgV3.getInstance().GetItemInfo(i);
                if(item == null) continue;

                joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT(item.mstrTitle));

                if(item.mstrID.equals(curSelectedMenuID))
                    menuIndex = i;
            }

            // Remembering the last menu overrides the stored preference and reports the -1
            // sentinel.
            if(tdxFrameCfgV3.getInstance().IsRecordLastMenuId())
            {
                jo.put("CurNo", -1);
            }
            else
            {
                // The user's choice in SetMenuId wins; when it is empty the CUSTOMFIRSTMENUID
                // config value is used instead.
                String menuId = new tdxSharedReferences(mContext).getStringValue("SetMenuId");
                if(TextUtils.isEmpty(menuId))
                {
                    String menuId2 = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CUSTOMFIRSTMENUID","");
                    if(!TextUtils.isEmpty(menuId2))
                    {
                        menuId = menuId2;
                    }
                }
                // The two sentinel IDs report -2 and -3, the same numbers SetXtSetting turns back
                // into these IDs; any other ID reports menuIndex.
                if (!TextUtils.isEmpty(menuId) && TextUtils.equals("@#!USEDEAFULTMENUID", menuId)) {
                    jo.put("CurNo", -2);
                }else if(!TextUtils.isEmpty(menuId) && TextUtils.equals("@#!USEHQSCMENIID", menuId)){
                        jo.put("CurNo", -3);
                } else
                    jo.put("CurNo", menuIndex);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetAutoSyncFlag#")) //定时刷新开关(自动(0)，手动(1))
        {
            // Labels are the raw flags "0" and "1"; flag 0 reports 0 and any other flag reports 1.
            joOption.put("0");
            joOption.put("1");

            int flag = tdxAppFuncs.getInstance().GetRootView().GetCurAutoSyncFlag();
            if(flag == 0)
            {
                jo.put("CurNo", 0);//自动
            }
            else
            {
                jo.put("CurNo", 1);//手动
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetVersionNo#")) //返回oem版本号
        {
            // Returns the version text directly, not a JSON reply.
            return tdxAppFuncs.getInstance().GetTdxAndroidCore().GetOemVerInfo();
        }
        else if(settingType.equals("#GetPublishTime#")) //返回oem版本发布日期
        {
            // Also returns a plain string, taken from the root view's string info instead of
            // building JSON.
            return tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4129);
        }
        else if(settingType.equals("#GetEnableShake#")) //交易页面是否开启摇一摇(开(0)，关(1))
        {
            // Reads the "Shake" preferences: enableShake equal to "1" reports index 0, and
            // anything else, including the empty default, reports 1.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));

            SharedPreferences settings = mContext.getSharedPreferences("Shake", 0 );
            SharedPreferences.Editor editor = settings.edit();
            String enableShake = settings.getString("enableShake", "");
            if(enableShake.equals("1"))
            {
                jo.put("CurNo", 0);
            }
            else
            {
                jo.put("CurNo", 1);
            }

            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetLevel2Station#"))	//显示Level2动态站点
        {
            // Selection 0 reports index 0 and any other selection reports 1.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("L1"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("L2"));

            if(tdxProcessHq.getInstance().GetL2StatSelect() == 0)
            {
                jo.put("CurNo", 0);//L1
            }
            else
            {
                jo.put("CurNo", 1);//L2
            }
            jo.put("Option", joOption);
        }
        else if(settingType.equals("tdxGetZXGFontSize"))
        {
            // SetXtSetting has no branch for this key, so a write for it reaches the OEM proxy.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("小字四列"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("大字三列"));

            tdxSharedReferences tdxSR = new tdxSharedReferences(mContext);
            String value=tdxSR.getStringValue(key_topBarAa);
            if(value.equals("0")) {
                jo.put("CurNo", 0);
            }else{
                jo.put("CurNo", 1);
            }
            jo.put("Option", joOption);
        }
        else if (settingType.equals("tdxSetGGStyle") || settingType.equals("#tdxSetGGStyle#")) {
            // Both key spellings share this branch; labels are the raw style numbers and CurNo is
            // the current style from tdxBreedLabelUtil.
            joOption.put("0");
            joOption.put("1");
            joOption.put("2");

            jo.put("CurNo", tdxBreedLabelUtil.getInstance().GetGGStyle());//当前的交易板块方案
            jo.put("Option", joOption);
        }
        else if(settingType.equals("#GetHqDgScFilterState#")) //行情独股软件首次刷新过滤掉的标示
        {
            // Only CurNo is attached, with no Option array.
            jo.put("CurNo", tdxProcessHq.getInstance().GetSettedFlphFilter());
        }
        else if (settingType.equals("#GetEnableSYTabClick#")) //首页tab页点击开关
        {   //0关，1开
            // Labels are ordered off then on so the index equals the stored flag; no Option array
            // is attached.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));

            jo.put("CurNo", tdxAppFuncs.getInstance().GetEnableSYTabClickFlag());
        }
        else if(settingType.equals("#GetSeniorEditionFlag#")){
            // Same off/on order, so CurNo is the flag value itself.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));
            jo.put("CurNo",tdxAppFuncs.getInstance().GetSeniorEditionFlag());
        }
        else if(settingType.equals("#GetEnableJoinUserPlan#")){
            // Same off/on pairing; the flag is reported as stored.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关闭"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("打开"));
            jo.put("CurNo",tdxAppFuncs.getInstance().GetEnableJoinUserPlanFlag());
        }
        else if(settingType.equals("#GetFileSyncFlag#")){//0关，1开
            // Same off/on pairing for the file sync flag.
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"));
            joOption.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"));
            jo.put("CurNo",tdxAppFuncs.getInstance().GetEnableFileSyncFlag());
        }
        else if (settingType.equals("#GetLockExitJyTime#")) ///获取自动锁定并退出交易的时间间隔 ，0表示不锁定
        {
            // The lock interval is returned as stored; 0 means no lock, per the key's comment.
            jo.put("CurNo", tdxProcessJy.getInstance().getOutoLockExitJyTime());
        }
        else
        {
            //默认调用，OEM实现
            JSONObject eventJo = new JSONObject();
            // Any other key goes to the OEM proxy: eventJo carries the key, and resultStr is
            // seeded with the reply built so far, which holds only SetType, so the handler can
            // fill or replace it.
            try {
                eventJo.put("SettingType", settingType);
                OemResultTemp<String> resultStr = new OemResultTemp<>();//接收返回的结果
                resultStr.resultJson = jo;
                String processFlag = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,"GETXTSETING_NOTIFY",eventJo.toString(),null,resultStr,null);
                // Unless the proxy returns exactly "#ProcessED#" the key counts as unknown and ""
                // is returned; on success the handler's JSON becomes the reply.
                if(TextUtils.isEmpty(processFlag)||!TextUtils.equals("#ProcessED#",processFlag)){
                    return "";
                }else{
                    //若被处理，返回处理结果
                    jo = resultStr.resultJson;
                }
            } catch (JSONException e) {
                // After a JSON error the method falls through and returns the reply holding only
                // SetType.
                e.printStackTrace();
            }
        }

        // Serialized reply; most branches give SetType, Option and CurNo, and some give SetType
        // and CurNo only.
        return jo.toString();
    }

    /**
     *
     * @param settingType 设置类型
     * @param curNo	当前设置选项在option中的下标
     * @return
     * 当前设置项没有找到返回-1
     * 当前设置项已经找到，返回0(处理失败)或者1(处理成功)
     */
    public int SetXtSetting(String settingType, int curNo)
    {
        // A SETTINGDIALOG value of 0, the default, enables the loading dialog below; any other
        // value suppresses it.
        int openLoading = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SETTINGDIALOG",0);
        // -1：未找到(即未处理)
        // 0：处理成功但结果失败
        // 1：处理成功并且结果成功
        if(settingType== null || settingType.isEmpty()) return -1;
        // A fresh dialog is built on the main activity for each call and shown for 300 through
        // showTime, before the key is looked up, so it is shown for keys that end up returning -1
        // too.
        if(!tdxAppFuncs.getInstance().IsOemMode()&& tdxAppFuncs.getInstance().getMainActivity()!=null&&openLoading==0){
            mTdxLoadingDialog = new tdxLoadingDialog(tdxAppFuncs.getInstance().getMainActivity(), "设置中...");
            mTdxLoadingDialog.showTime(300);
        }
        // The skin branch also needs hasSkinResource; when that is false no later branch matches
        // the key, so it reaches the OEM proxy at the end.
        if(settingType.equals("#GetColorSet#")&&FileUtils.hasSkinResource(mContext))	//换肤
        {
            // curNo is the skin index from the getter's Option list, or a follow-system index that
            // ResetSkin treats specially.
            ResetSkin(curNo);
            return 1;
        }
        else if(settingType.equals("#GetLanguage#"))	//语言
        {
            // Index 0 clears the flag and index 1 or any other value sets it, and each path also
            // writes UseFt into syscfg.json so the choice persists.
            if(curNo == 0)
            {
                tdxAppFuncs.getInstance().SetFtVersion(false);
                tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0",
                        "GphoneCfg", "UseFt", 0);
            }
            else
            {
                tdxAppFuncs.getInstance().SetFtVersion(true);
                tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0",
                        "GphoneCfg", "UseFt", 1);
            }

            // Runs after the flag is updated so the rebuilt bars and views come after the new
            // language state is in place.
            ResetJFTSet();	//切换简繁体

            tdxSharedReferences tdxSR = new tdxSharedReferences(mContext);
            // YCFJ keeps the raw chosen index.
            tdxSR.putValue("YCFJ", curNo);

            return 1;
        }
        else if(settingType.equals("#GetColor#"))	//颜色
        {
            // Index 0 clears the flag and any other index sets it, mirrored into UseZLDH in
            // syscfg.json.
            if(curNo == 0)
            {
                tdxAppFuncs.getInstance().SetZLDHVersion(false);
                tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0",
                        "GphoneCfg", "UseZLDH", 0);
            }
            else
            {
                tdxAppFuncs.getInstance().SetZLDHVersion(true);
                tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0",
                        "GphoneCfg", "UseZLDH", 1);
            }
            // After the flag changes the native root is notified and cached frame views are reset.
            tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(16899, "");
            tdxAppFuncs.getInstance().GetViewManage().ResetFrameCacheView();

            tdxSharedReferences tdxSR = new tdxSharedReferences(mContext);
            // YCZLDH keeps the raw chosen index.
            tdxSR.putValue("YCZLDH", curNo);

            return 1;
        }
        else if(settingType.equals("#GetFxMode#"))	//分析页面模式
        {
            // Index 0 writes mode 3 and any other index writes mode 2, matching the getter's
            // 3-versus-other test.
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().WriteHqggFxMode(3);	//三图模式
            }
            else
            {
                tdxProcessHq.getInstance().WriteHqggFxMode(2);	//二图模式
            }
            return 1;
        }
        else if(settingType.equals("#GetFxtRefreshTime#")) //分析图刷新时间
        {
            // curNo 0 writes 10 seconds, 1 writes 20, and any other value writes 30; for example,
            // curNo 5 writes 30.
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().WriteFxtRefreshTime(10);
            }
            else if(curNo == 1)
            {
                tdxProcessHq.getInstance().WriteFxtRefreshTime(20);
            }
            else
            {
                tdxProcessHq.getInstance().WriteFxtRefreshTime(30);
            }
            return 1;
        }
        else if(settingType.equals("#GetZtZbZbStyle#")) ///游资追踪左边指标
        {
            // Inverted as in the getter: index 0 writes style 1 and any other index writes 0.
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().WriteFxtZbZbStyle(1);
            }
            else
            {
                tdxProcessHq.getInstance().WriteFxtZbZbStyle(0);
            }
            return 1;
        }
        else if(settingType.equals("#GetFxtCjlFqStyle#")) ///成交量分区风格
        {
            // Same inversion: index 0 writes 1, anything else writes 0.
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().WriteFxtCjlFqStyle(1);
            }
            else
            {
                tdxProcessHq.getInstance().WriteFxtCjlFqStyle(0);
            }
            return 1;
        }
        else if(settingType.equals("#GetFstZbStyle#")) //分时指标
        {
            // Direct: index 0 writes 0 and any other index writes 1.
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().WriteFstZbStyle(0);
            }
            else
            {
                tdxProcessHq.getInstance().WriteFstZbStyle(1);
            }
            return 1;
        }
        else if(settingType.equals("#GetKLineStyle#"))
        {
            // An index outside 0–2 writes nothing, yet the web operation is still sent with that
            // index and 1 is returned.
            if(curNo == 0)
                tdxProcessHq.getInstance().WriteKLineStyle(0);	//空阳线
            else if(curNo == 1)
                tdxProcessHq.getInstance().WriteKLineStyle(1);	//实阳线
            else if(curNo == 2)
                tdxProcessHq.getInstance().WriteKLineStyle(2);	//美国线

            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklinestyle", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#GetKLineCshGs#"))
        {
            // An index outside 0–2 writes nothing and still returns 1; no web operation is sent
            // for this key.
            if(curNo == 0)
                tdxProcessHq.getInstance().WriteKLineCshGs(420);
            else if(curNo == 1)
                tdxProcessHq.getInstance().WriteKLineCshGs(560);
            else if(curNo == 2)
                tdxProcessHq.getInstance().WriteKLineCshGs(700);

            return 1;
        }
        else if(settingType.equals("#HqggOpenFxtQjtj#"))
        {
            // These two keys keep no state here; the index is only forwarded to the web layer.
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "openfxtqjtj", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#HqggOpenFxtCmfb#"))
        {
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "openfxtcmfb", "" + curNo);
            return 1;
        }
        else if (settingType.equals("#GetZstSsBtnState#")) ///分时走势是否支持实时按钮,0不支持，1支持，2默认显示
        {
            // The raw value is stored and forwarded; its comment lists 0, 1 and 2 as meaningful
            // values.
            tdxProcessHq.getInstance().WriteZstSsBtnState(curNo);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setzstssbtnstate", "" + curNo);
            return 1;
        }
        else if (settingType.equals("#GetKLineFqState#")) ///分时走势是否支持分权,0不支持，1支持，2默认显示
        {
            tdxProcessHq.getInstance().WriteKLineFqState(curNo);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklinefqstate", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#GetKLineFtSl#")) ///分时图分K时显示的分K数
        {
            // Stored one-based: curNo 2 writes count 3, while the web layer receives the
            // zero-based 2.
            tdxProcessHq.getInstance().WriteFxtCkNum(curNo + 1);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklineftsl", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#GetHqZxgUpDownShadowState#")) ///自选股列表是否支持涨跌阴影,0不支持，1支持
        {
            // The index is stored as given, with no range check.
            tdxProcessHq.getInstance().WriteHqZxgUpDownShadowState(curNo);
            return 1;
        }
        else if(settingType.equals("#GetHqggBreedLableMode#")) ///品种标签模式
        {
            // Stored as given; the getter only reports 1 for mode 1, so other values read back as
            // 0.
            tdxProcessHq.getInstance().WriteHqggBreedLableMode(curNo);
            return 1;
        }
        else if(settingType.equals("#GetCbxSupState#")) ///走势图是否支持缠论,0不支持，1支持
        {
            // Any nonzero index is stored as 1, but the web layer receives the raw index: curNo 2
            // stores 1 and sends "2".
            tdxProcessHq.getInstance().WriteCbxSupState(curNo != 0 ? 1 : 0);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setcbxsupstate", "" + curNo);
            return 1;
        }
        else if (settingType.equals("#GetFxtJyBSSupState#")) ///分析图是否支持交易点标识显示,0不支持，1支持
        {
            // Same normalization: stored as 0 or 1, forwarded raw.
            tdxProcessHq.getInstance().WriteFxtJyBSTSupState(curNo != 0 ? 1 : 0);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setfxtjybssupstate", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#GetZstJyBSSupState#")) //走势图是否支持交易点标识显示,0不支持，1支持
        {
            // Same normalization for the trend-chart marker flag.
            tdxProcessHq.getInstance().WriteZstJyBSSupState(curNo != 0 ? 1 : 0);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setzstjybssupstate", "" + curNo);
            return 1;
        }
        else if (settingType.equals("#GetHqggFxLabelToFxtState#")) //指定的标签是否显示到分析图上,0不显示，1显示
        {
            // Stored as given, with no normalization.
            tdxProcessHq.getInstance().WriteHqggFxLabelToFxtState(curNo);
            return 1;
        }
        else if(settingType.equals("#GetZstFtSl#")) ///走势图分K时显示的分K数
        {
            // Same one-based storage as the analysis chart count: curNo 0 writes 1.
            tdxProcessHq.getInstance().WriteZstCkNum(curNo + 1);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setzstftsl", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#GetKLineQkSl#")) ///周期图缺口数量
        {
            // Index 0 writes 0 gaps and any other index writes 30, which the getter reports back
            // as index 1.
            if(curNo == 0)
                tdxProcessHq.getInstance().WriteFxtQkNum(0);
            else
                tdxProcessHq.getInstance().WriteFxtQkNum(30);

            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "setklineqksl", "" + curNo);
            return 1;
        }
        else if(settingType.equals("#GetSCColNum#")) ///市场列数(三列(0)，四列(1))
        {
            // The in-memory flag and the UseDomainCol2 entry in syscfg.json are updated together
            // before the native root is notified.
            if(curNo == 0)
            {
                tdxAppFuncs.getInstance().SetUseDomainCol2(false);
                tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json",
                        "0",
                        "GphoneCfg", "UseDomainCol2", 0);
            }
            else
            {
                tdxAppFuncs.getInstance().SetUseDomainCol2(true);
                tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json",
                        "0",
                        "GphoneCfg", "UseDomainCol2", 1);
            }
            tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(16900, "");
            return 1;
        }
        else if(settingType.equals("#GetZsBarFlag#")) //行情页面是否显示指数走势图(显示(0)，隐藏(1))
        {
            // Index 0 shows the index bar and any other index hides it.
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().WriteZsBarFlag(true);
            }
            else
            {
                tdxProcessHq.getInstance().WriteZsBarFlag(false);
            }
            return 1;
        }
        else if(settingType.equals("#GetHQDGMode#")) //切换行情模式(经典版，专业版)
        {
            // Index 1 selects mode 2 and any other index selects mode 1; the mode is persisted
            // under UICONFIGHQMODE before ReLoadHqdgMode applies it.
            int hqdg_mode = curNo == 1 ? 2 : 1;
            new tdxSharedReferences(mContext).putValue("UICONFIGHQMODE", hqdg_mode);
            //切换后重新加载行模式
            tdxFrameCfgV3.getInstance().ReLoadHqdgMode(hqdg_mode);

            // If the bottom bar currently shows the "HQ" menu, a jump to HOMEPAGE is requested so
            // the reloaded mode is displayed.
            if(TextUtils.equals(UIPhoneBottomBarV3.getCurMenuId(),"HQ")){
                String strJson = "{\"JumpPageID\":\"HOMEPAGE\"}";
                tdxAppFuncs.getInstance().tdxFuncCall("Demo","tdxJumpPage",strJson,null) ;
            }
            return 1;
        }
        else if(settingType.equals("#GetScreenMode#")) //屏幕是否常亮开关(开(0)，关(1))
        {
            // Requires getMainActivity() to return an activity here; index 1 clears the
            // keep-screen-on window flag and any other index adds it.
            if(curNo == 1)
            {
                tdxAppFuncs.getInstance().getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消设置
            }
            else
            {
                tdxAppFuncs.getInstance().getMainActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置
            }

            // Stores 1 when the screen is kept on and 0 otherwise, the value the getter inverts
            // back into the index.
            int mode = curNo != 1 ? 1 : 0;
            tdxSharedReferences tdxSR = new tdxSharedReferences(mContext);
            tdxSR.putValue("Screen_On_Mode", mode);
            return 1;
        }
        else if(settingType.equals("#GetFrameMenuName#")) //设置默认功能菜单(记住上次选择，系统默认，行情首页，指定tab页)
        {
            // The negative sentinels map to fixed first-item IDs, and -2 and -3 match the IDs the
            // getter turns back into -2 and -3.
            if (curNo == -1) {
                tdxFrameCfgV3.getInstance().SetFirstItemID("@#!USELASTMENUID");
            } else if(curNo == -2) {
				tdxFrameCfgV3.getInstance().SetFirstItemID("@#!USEDEAFULTMENUID"); //跳转到默认菜单
			} else if(curNo == -3) {
				tdxFrameCfgV3.getInstance().SetFirstItemID("@#!USEHQSCMENIID"); //跳转到行情首页
			} else {
                // Any other index must be below the frame button count or -1 is returned; a null
                // item at a valid index leaves the first item unchanged but still returns 1.
                int nBtnCnt = tdxFrameCfgV3.getInstance().GetFrameBtnNum();
                if(curNo < -1 || curNo >= nBtnCnt)
                    return -1;

                tdxItemInfo item = tdxFrameCfgV3.getInstance().GetItemInfo(curNo);
                if(item != null)
                {
                    tdxFrameCfgV3.getInstance().SetFirstItemID(item.mstrID);
                }
            }
            return 1;
        }
        else if(settingType.equals("#GetAutoSyncFlag#")) //定时刷新开关
        {
            // Index 1 sets flag 1 and any other index sets 0, with false as the second argument in
            // both cases.
            if(curNo == 1)
            {
                tdxAppFuncs.getInstance().GetRootView().SetAutoSyncFlag(1, false);
            }
            else
            {
                tdxAppFuncs.getInstance().GetRootView().SetAutoSyncFlag(0, false);
            }
            return 1;
        }
        else if(settingType.equals("#GetEnableShake#")) //交易页面是否开启摇一摇(开(0)，关(1))
        {
            // Accepted and reported as handled, but nothing is stored for this key.
            return 1;
        }
        else if(settingType.equals("#GetLevel2Station#")) //显示Level2站点
        {
            // Index 0 always switches to L1; L2 is refused with 0 when the account info is present
            // but its mszRightEx is empty or lacks "Z".
            if(curNo == 0)
            {
                tdxProcessHq.getInstance().SetL2StatSelect(0);	//L1
            }
            else
            {
                // When the message service or its account info is missing, the rights check is
                // skipped and L2 is selected.
                if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)
                {
                    String yhtRight = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx;
                    if(TextUtils.isEmpty(yhtRight) || !yhtRight.contains("Z"))
                    {
                        return 0;
                    }
                }
                tdxProcessHq.getInstance().SetL2StatSelect(1);	//L2
            }
            return 1;
        }
        else if(settingType.equals("tdxSetGGStyle") || settingType.equals("#tdxSetGGStyle#"))
        {
            // Both key spellings set the style in tdxBreedLabelUtil directly from the index.
            tdxBreedLabelUtil.getInstance().SetGGStyle(curNo);
            return 1;
        }
        else if (settingType.equals("#GetHqDgScFilterState#")) ///行情独股软件首次刷新过滤掉的标示
        {
            // The filter flag is stored as given.
            tdxProcessHq.getInstance().SetFlphFilter(curNo);
            return 1;
        }
        else if (settingType.equals("#GetEnableSYTabClick#")) //首页tab页点击开关
        {   //0关，1开
            // 0 disables and 1 enables, the same order as the getter's labels.
            tdxAppFuncs.getInstance().SetEnableSYTabClickFlag(curNo);
            return 1;
        }
        else if(settingType.equals("#GetSeniorEditionFlag#")){
            // After the flag changes the current skin is applied again so the new edition takes
            // effect.
            tdxAppFuncs.getInstance().SetSeniorEditionFlag(curNo);
            boolean isSupSystem = new tdxSharedReferences(mContext).getBooleanValue("SUP_SYSTEM", false);
            // In follow-system mode the follow-system index is reused: -1 in XG mode and 2
            // otherwise, matching ResetSkin's rules.
            if(isSupSystem) {
                if (tdxAppFuncs.getInstance().IsXGMode()) {
                    ResetSkin(-1);
                } else {
                    ResetSkin(2);
                }
                return 1;
            }

            // Otherwise each skin index whose directory equals the current skin's directory is
            // applied again through ResetSkin.
            int skinNum = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoNum();
            for(int i=0; i<skinNum; i++) {
                tdxSkinMan.tdxSkinInfo curSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo();
                if(curSkinInfo.GetSkinDir().equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(i).GetSkinDir())) {
                    ResetSkin(i);
                }
            }

            // When the proxy answers 1 for OEMKEY_XC_VERSION, the current bottom-bar button is
            // clicked again so its page is rebuilt.
            if(tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,"OEMKEY_XC_VERSION",null,null)==1)
            {
                UIBottomBar botBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
                if (null != botBar) {
                    botBar.onClickImgBtn(UIPhoneBottomBarV3.getCurMenuId(),true);
                }
            }

            return 1;
        }
        else if(settingType.equals("#GetEnableJoinUserPlan#")){
            // The flag is stored as given.
            tdxAppFuncs.getInstance().SetEnableJoinUserPlanFlag(curNo);
            return 1;
        }
        else if(settingType.equals("#GetFileSyncFlag#")){
            // The flag is stored as given.
            tdxAppFuncs.getInstance().SetEnableFileSyncFlag(curNo);
            return 1;
        }
        else if (settingType.equals("#GetLockExitJyTime#"))
        {
            // The boolean result of the lock-interval write becomes 1 or 0.
            return tdxProcessJy.getInstance().setOutoLockExitJyTime(curNo) ? 1 : 0;
        }
        else
        {
            // Unknown keys are sent to the OEM proxy as Type and nNo, and its integer result is
            // returned as-is, so the proxy decides between -1, 0 and 1.
            JSONObject jo = new JSONObject();
            try {
                jo.put("Type",settingType);
                jo.put("nNo",curNo);

                OemResultTemp<String> strResult = new OemResultTemp<String>();
                int result = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,"SETXTSETING_NOTIFY",jo.toString(),strResult);

                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error while building the request reports 0.
                return 0;
            }
        }
    }

    /**
     * Applies skin index skinID or a follow-system choice: it resolves the skin entry, persists
     * it, tells the native root and rebuilds the status bar, bars and view colors.
     */
    private void ResetSkin(int skinID)
    {
        changeSkin = 1;
        // Outside XG mode index 2 means follow the system; in XG mode only -1 does, so
        // ResetSkin(2) in XG mode selects the skin at index 2.
        boolean sup_system = (skinID == 2) ? true : false;
        if(tdxAppFuncs.getInstance().IsXGMode())
            sup_system = (skinID == -1) ? true : false;
        tdxSharedReferences tdxSR = new tdxSharedReferences(mContext);
        // Outside XG mode a missing entry, such as for an out-of-range index, falls back to the
        // system skin entry.
        tdxSkinMan.tdxSkinInfo curSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(skinID);
        if(curSkinInfo == null && !tdxAppFuncs.getInstance().IsXGMode()) curSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSystemSkinInfo();
        // Persisted before the skin is resolved; the getter and the edition branch read SUP_SYSTEM
        // to choose their path.
        tdxSR.putValue("SUP_SYSTEM", sup_system);
        if(sup_system) {
            // In follow-system mode the night bit of the current configuration picks the variant;
            // when the bit is neither yes nor no the resolved entry is used unchanged.
            Configuration cfg = mContext.getResources().getConfiguration();
            int cfgMode =cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (cfgMode == Configuration.UI_MODE_NIGHT_YES) {    //夜间
                // Night selects the false variant and day the true one, through getSkinInfoByDir
                // in XG mode or setSkinDir on the resolved entry otherwise.
                if(tdxAppFuncs.getInstance().IsXGMode())
                    curSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().getSkinInfoByDir(false);
                else
                    curSkinInfo.setSkinDir(false);
            } else if (cfgMode == Configuration.UI_MODE_NIGHT_NO) { //日间
                if(tdxAppFuncs.getInstance().IsXGMode())
                    curSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().getSkinInfoByDir(true);
                else
                    curSkinInfo.setSkinDir(true);
            }
        }
        // The chosen directory is stored under "curskin", then made current in the skin manager
        // before the native root is told about it.
        tdxSR.putValue("curskin", curSkinInfo.GetSkinDir());
        tdxFrameCfgV3.getInstance().GetTdxSkinMan().SetCurSkinInfo(curSkinInfo.GetSkinDir());
        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(16898, curSkinInfo.GetSkinDir());	//换肤后需要NDK重新刷新配色

        tdxAppFuncs.getInstance().ReLoadSdcardPictureInfo();	//换肤后需要重新加载sdcard图片资源信息

        // 状态栏字体颜色
        String barStyle = curSkinInfo.GetBarStyle();
        // A "Dark" bar style switches to light-status-bar flags only when visibility is exactly
        // stable plus fullscreen; any other combination is left alone.
        if (barStyle != null && barStyle.equals("Dark")) {
            if (tdxAppFuncs.getInstance().getWindow().getDecorView().getSystemUiVisibility() == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
                tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // For any other bar style the reverse switch happens, again only from the exact
            // fullscreen plus light-status-bar combination.
            if (tdxAppFuncs.getInstance().getWindow().getDecorView().getSystemUiVisibility() == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Top and bottom bars are rebuilt when present, then layout and view colors are reset, and
        // the current view is re-activated last so it draws with the new colors.
        UITopBar topbar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
        if(topbar!=null)
            topbar.ResetView();
        UIBottomBar botbar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if(botbar!=null)
            botbar.ResetView();

        tdxAppFuncs.getInstance().GetUILayoutManage().ResetColor();
        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet();

        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity();
    }

    //切换简繁体
    private void ResetJFTSet()
    {
        // Rebuilds the UI after a language switch: search records are cleared, the bars and view
        // colors are reset, cached frame views are dropped, and the current view is re-activated
        // last.
        tdxAppFuncs.getInstance().ClearSearchRecord();	//清除搜索记录
        UITopBar topbar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
        if(topbar!=null)
            topbar.ResetView();
        UIBottomBar botbar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if(botbar!=null)
            botbar.ResetView();
        // Colors are reset before the frame cache is cleared and the current view is re-activated.
        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet();
        tdxAppFuncs.getInstance().GetViewManage().ResetFrameCacheView();

        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity();
    }
}
