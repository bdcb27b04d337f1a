/*
 * Wraps calls into a native library for market-data and indicator-formula features behind plain
 * Java static methods. Each method builds a tdxCallBackMsg whose name matches the method, adds its
 * arguments with SetParam in a fixed order, and hands the message's GetMsgString text to
 * nativeHqFunction. The two AS_AnalMoney overloads share one message name. Most methods return the
 * native string unchanged; a few turn it into a boolean, an int or, through UtilFunc.MadeZbData, a
 * JSONObject. Several methods check their input first and return a fixed value without reaching
 * native code, so callers must treat those values as the no-input case.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxCallBackMsg;

import org.json.JSONObject;

/**
 行情相关功能
 */
public class NativeFunc {

    //----------------------------------------------------------
    public static String AS_AnalMoney(float f, int tp)
    {
        // The float is turned into text by string concatenation before SetParam, e.g. 12.5f
        // becomes "12.5", so this overload sends the same string form as the String overload
        // below.
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_AnalMoney");
        msg.SetParam(""+f);
        msg.SetParam(tp);
        // The native reply is returned as is, with no check here for null or empty text.
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * Same message name as the float overload; no null or empty check is made, so the caller's
     * text is sent as given.
     */
    public static String AS_AnalMoney(String f, int tp)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_AnalMoney");
        msg.SetParam(f);
        msg.SetParam(tp);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_AnalToPlaceholder3(float f, int tp)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_AnalToPlaceholder3");
        // Unlike the float AS_AnalMoney, the float is handed to SetParam directly rather than
        // first made into a string.
        msg.SetParam(f);
        msg.SetParam(tp);
        return nativeHqFunction( msg.GetMsgString() );
    }

    //////////////////////////////////////////////////////////////////////////
    //将所有可用的本地公式列表获取到
    public static String AS_GetLocalZbList(int tp)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetLocalZbList");
        // tp is the only parameter and has no guard, so every value reaches native code.
        msg.SetParam(tp);
        return nativeHqFunction( msg.GetMsgString() );
    }
    //将公式的具体内容获取到(也有可能是预览公式的)
    public static String AS_GetLocalZbInfo(String code, int nXsgsDec, int nType)
    {
        // Empty code returns "" with no native call, so callers cannot tell no input apart from an
        // empty native reply.
        if (UtilFunc.IsEmpty(code))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetLocalZbInfo");
        // Keep the order code, nXsgsDec, nType; the message is built from the SetParam calls in
        // sequence.
        msg.SetParam(code);
        msg.SetParam(nXsgsDec);
        msg.SetParam(nType);
        return nativeHqFunction( msg.GetMsgString() );
    }



    // 删除本地指标
    public static String AS_DeleteLocalZb(String code, boolean bDeleteAll)
    {
        // Empty code yields "-1" rather than "", unlike the other guarded methods, so the failure
        // value here is a different string.
        if (UtilFunc.IsEmpty(code))
            return "-1";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_DeleteLocalZb");
        msg.SetParam(code);
        // The boolean is sent as an int flag, e.g. true becomes 1 and false becomes 0.
        msg.SetParam(bDeleteAll?1:0);
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 增加自己编写的公式
     * @param code
     * @param nXsgsDec
     * @param bFloatStock
     * @return  指标代码
     */
    public static String AS_AddLocalZb(String code, int nXsgsDec, boolean bFloatStock)
    {
        // The doc comment says the result is the indicator code; on empty input "" is returned
        // before any native call.
        if (UtilFunc.IsEmpty(code))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_AddLocalZb");
        msg.SetParam(code);
        msg.SetParam(nXsgsDec);
        // bFloatStock is encoded as 1 or 0, like the other boolean flags in this class.
        msg.SetParam(bFloatStock?1:0);
        return nativeHqFunction( msg.GetMsgString() );
    }

    //////////////////////////////////////////////////////////////////////////
    // 以下函数用于公式预览
    public static String AS_SetPreviewZb(String code)
    {
        // Same guard as AS_GetLocalZbInfo: empty code gives "" with no native call.
        if (UtilFunc.IsEmpty(code))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SetPreviewZb");
        msg.SetParam(code);
        return nativeHqFunction( msg.GetMsgString() );
    }


    /**
     * 判断本地指标是否存在
     * @param code
     * @return true 存在  false不存在
     */
    public static boolean AS_IsZbExist(String code)
    {
        // Empty code is reported as not existing without asking the native side.
        if (UtilFunc.IsEmpty(code))
            return false;
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_IsZbExist");
        msg.SetParam(code);
        String result = nativeHqFunction( msg.GetMsgString() );
        // The reply counts as existing when it contains the character 1 anywhere, e.g. "1" gives
        // true and "0" gives false; an empty reply falls through to false.
        if(!UtilFunc.IsEmpty(result)) {
            return result.contains("1");
        }
        return false;
    }


    public static void AS_ClearPreviewZb()
    {
        // No parameters are set, and the native reply is discarded because the method returns
        // void.
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ClearPreviewZb");
        nativeHqFunction( msg.GetMsgString() );
    }







    //////////////////////////////////////////////////////////////////////
    /**
     * 增加关键字过滤功能的本地指标数据
     * @param keyWord
     */
    public static String AS_GetLocalZbListByKeyword(final String keyWord)
    {
        // An empty keyword returns "" at once, without a native query.
        if (UtilFunc.IsEmpty(keyWord))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetLocalZbListByKeyword");
        msg.SetParam(keyWord);
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**服务器查找过滤功能
     * 增加关键字过滤功能的云指标数据
     * @param keyWord
     */
    public static String AS_SearchZbByKeyword(final String keyWord)
    {
        // Same early return as the local keyword search: an empty keyword yields "" and nothing is
        // sent.
        if (UtilFunc.IsEmpty(keyWord))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SearchZbByKeyword");
        msg.SetParam(keyWord);
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 增加关键字过滤功能的服务器公式数据
     * @param type
     * @param subType
     * @param keyWord
     * @return
     */
    public static String AS_GetZbList(int type, int subType, String keyWord)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetZbList");
        msg.SetParam(type);
        msg.SetParam(subType);
        // Unlike the keyword searches above, a null or empty keyWord is not rejected; it goes
        // through UtilFunc.NonNull and is still sent after type and subType.
        msg.SetParam(UtilFunc.NonNull(keyWord) );
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetZbDirectory()
    {
        // No parameters are added at all, whereas some other no-argument methods add a single ""
        // placeholder.
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetZbDirectory");
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetZbFrequently(String modelId, int nModelId)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetZbFrequently");
        // modelId is sent without a null check, followed by nModelId.
        msg.SetParam(modelId);
        msg.SetParam(nModelId);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_SaveZbFrequently(String codeListStr, int type, String modelIds)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SaveZbFrequently");
        // Arguments keep the order codeListStr, type, modelIds, and none is checked for null.
        msg.SetParam(codeListStr);
        msg.SetParam(type);
        msg.SetParam(modelIds);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_FixXsgs(float f, int xsgs)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_FixXsgs");
        // The float goes to SetParam directly, followed by the xsgs count.
        msg.SetParam(f);
        msg.SetParam(xsgs);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_CheckZbIsInstall(String code)
    {
        // Only null is rejected here; an empty string, unlike in most guarded methods, is still
        // sent to native code.
        if (code == null)
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_CheckZbIsInstall");
        msg.SetParam(code);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_CompileZb(String data)
    {
        // Empty data returns "" without a native call.
        if (UtilFunc.IsEmpty(data))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_CompileZb");
        msg.SetParam(data);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_ExplainZb(String data)
    {
        // Empty data returns "" without a native call, the same guard as AS_CompileZb.
        if (UtilFunc.IsEmpty(data))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ExplainZb");
        msg.SetParam(data);
        return nativeHqFunction( msg.GetMsgString() );
    }


    public static String AS_CheckZbAcCode(String data)
    {
        // Empty data returns "" with no native call.
        if (UtilFunc.IsEmpty(data))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_CheckZbAcCode");
        msg.SetParam(data);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_ChangeZb(String source, String sPass, int nParam)
    {
        // Only an empty source stops the call; sPass and nParam are normalised below instead of
        // rejected.
        if (UtilFunc.IsEmpty(source))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ChangeZb");
        msg.SetParam(source);
        // A null sPass is replaced by "", so text is always placed in this slot.
        msg.SetParam( sPass==null? "":sPass );
        // nParam is collapsed to a flag: 1 stays 1, and any other value such as 2 or -1 becomes 0.
        msg.SetParam( nParam==1?1:0 );
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetSignZtStatus1(final int nTime)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetSignZtStatus1");
        // nTime is sent unchecked.
        msg.SetParam( nTime );
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetDaysAndZdtb(int a_Sta, int a_nDays, boolean a_Stop)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetDaysAndZdtb");
        msg.SetParam(a_Sta);
        msg.SetParam(a_nDays);
        // a_Stop is encoded as 1 or 0 and sent after a_Sta and a_nDays.
        msg.SetParam(a_Stop?1:0);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetFuncIndexInfo(String code)
    {
        // Empty code returns "" with no native call.
        if (UtilFunc.IsEmpty(code))
            return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetFuncIndexInfo");
        msg.SetParam(code);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetZbParam(String zbcode, String defdata)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetZbParam");
        // zbcode is sent without a null check, unlike zbCode in AS_GetZbIndexInfo2Json.
        msg.SetParam(zbcode);
        // A constant 0 sits between zbcode and defdata; AS_SaveZbParam sends the same 0 in the
        // same position, so both messages share their leading layout.
        msg.SetParam(0);
        msg.SetParam(defdata);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_SaveZbParam(String zbcode, String paramstr, String defdata)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SaveZbParam");
        msg.SetParam(zbcode);
        msg.SetParam(0);
        // paramstr is placed between the constant 0 and defdata.
        msg.SetParam(paramstr);
        msg.SetParam(defdata);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetRandomFxtTrianStock()
    {
        // No parameters are added.
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetRandomFxtTrianStock");
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_ImportGsByTN6File(String savePath, int preStart, int xyStart)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ImportGsByTN6File");
        // A null path is sent as "", then the two int start values follow.
        msg.SetParam( savePath==null?"":savePath);
        msg.SetParam( preStart );
        msg.SetParam( xyStart );
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_GetZbIndexInfo2Json(String zbCode, int type)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetZbIndexInfo2Json");
        // A null zbCode is sent as "", followed by type.
        msg.SetParam(zbCode==null?"":zbCode);
        msg.SetParam(type);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_ChangeStrToZipBase64LpcStr(String codes)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ChangeStrToZipBase64LpcStr");
        // A null codes value is sent as ""; the native reply is returned unchanged.
        msg.SetParam( codes==null?"":codes);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static String AS_ChangeZipBase64ToLpcStr(String source)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ChangeZipBase64ToLpcStr");
        // A null source is sent as "", so the message always carries one text parameter.
        msg.SetParam( source==null?"":source);
        return nativeHqFunction( msg.GetMsgString() );
    }

    public static boolean AS_IsUsSummerDate()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_IsUsSummerDate");
        // A single "" parameter is sent even though the method takes no arguments.
        msg.SetParam( "" );
        String result = nativeHqFunction( msg.GetMsgString() );
        // Only an exact "1" gives true; "0", null, or text with extra characters such as "1 "
        // gives false, since TextUtils.equals compares whole strings and accepts null.
        return TextUtils.equals(result, "1");// 1:夏令 0：冬令
    }

    /**
     * 获取行业信息
     * @param code
     * @param nType
     * nType == 0: 返回行业信息(0:版块类型  1：版块代码  2：版块前缀  3：版块名称  4:排序)
     * nType == 1: 返回指数名称和涨幅（股票的大盘指数）
     * nType == 2: 指数是否为大盘指数
     * nType == 3: HYZSText.ini 文件中有无找到
     * @return
     */
    public static String AS_GetHyInfoByCode(String code, final int nType)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetHyInfoByCode");
        // code goes through UtilFunc.NonNull before sending; nType selects the kind of reply
        // listed in the doc comment and is not range-checked.
        msg.SetParam(UtilFunc.NonNull(code));
        msg.SetParam(nType);
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 返回母版块信息
     * @param code 版块代码
     * @param nType 字段类型(0 版块代码  1指数名称 3版块名称 )
     * @return
     */
    public static String AS_GetParentHyInfo(String code, final int nType)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetParentHyInfo");
        // code goes through UtilFunc.NonNull; nType is sent as given.
        msg.SetParam(UtilFunc.NonNull(code));
        msg.SetParam(nType);
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 返回子版块列表
     * @param code 版块代码
     * @param nType 字段类型(0 版块代码  1指数名称 3版块名称 )
     * @return
     */
    public static String AS_GetSubHyList(final String code, final int nType)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetSubHyList");
        // Same two-parameter layout as AS_GetParentHyInfo: normalised code, then nType.
        msg.SetParam(UtilFunc.NonNull(code));
        msg.SetParam(nType);
        return nativeHqFunction( msg.GetMsgString());
    }

    public static String AS_GetBreedPzxx(String lx, int nCount)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetBreedPzxx");
        // lx goes through UtilFunc.NonNull; nCount is sent as is.
        msg.SetParam(UtilFunc.NonNull(lx));
        msg.SetParam(nCount);
        return nativeHqFunction( msg.GetMsgString());
    }

    public static String AS_SaveBreedPzxx(String lx, int nCount, String pzxx)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SaveBreedPzxx");
        msg.SetParam(UtilFunc.NonNull(lx));
        msg.SetParam(nCount);
        // pzxx is normalised like lx and sent last, after nCount.
        msg.SetParam(UtilFunc.NonNull(pzxx));
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 获取市场交易时间段
     * @param lx            设置类型( 0:期货 1:现货 2：加密 3：美股)
     * @param type          0 :返回标准时间 ; 1:返回自定义时间
     * @return 时间串 (89-2015,15-2330,1500-1030,)
     */
    public static String AS_GetMarketTime(String lx, int type)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetMarketTime");
        // lx goes first, then type, with no range check on type.
        msg.SetParam(UtilFunc.NonNull(lx));
        msg.SetParam(type);
        return nativeHqFunction( msg.GetMsgString());
    }

    public static String AS_ClearBreedPzxx()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ClearBreedPzxx");
        // An empty string passed through UtilFunc.NonNull and a count of 0 fill the same two slots
        // that AS_GetBreedPzxx fills with lx and nCount.
        msg.SetParam(UtilFunc.NonNull(""));
        msg.SetParam(0);
        return nativeHqFunction( msg.GetMsgString());
    }


    // 外盘行情功能 HqggInfoEx.ini文件功能
    public static  void AS_SetHqggInfoEx(String sData)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SetHqggInfoEx");
        msg.SetParam(UtilFunc.NonNull(sData));
        // The native reply is dropped because the method returns void.
        nativeHqFunction( msg.GetMsgString() );
    }

    // 延迟加载文件
    public static String AS_LoadFileDelayed()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_LoadFileDelayed");
        // A lone "" parameter is sent.
        msg.SetParam("");
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 根据条件返回相关板块块记录
     * @param k1 返回版块类型(0-4)
     * @param k2 返回版块类型(0-4)
     * @return 用,分割(代码|名称|预留1|预留2|预留3)
     */
    public static String AS_GetMoreHY(final int k1, final int k2)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetMoreHY");
        // k1 and k2 are sent in that order with no check against the 0-4 range in the doc comment.
        msg.SetParam(k1);
        msg.SetParam(k2);
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 根据条件返回所属板块记录
     * @param k1 返回版块类型(0-4)
     * @param k2 返回版块类型(0-4)
     * @return 用,分割(代码|名称|预留1|预留2|预留3)
     */
    public static String AS_GetBelongHY(final int k1, final int k2)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetBelongHY");
        // Same layout as AS_GetMoreHY: k1 then k2, unchecked.
        msg.SetParam(k1);
        msg.SetParam(k2);
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 密码解密(默认1为国内、2为香港、3为全球)
     * @param pwd_id 加密ID(默认0）
     * @return 返回相关的密码
     */
    public static String AS_DecryptPassword(String pwd_id)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_DecryptPassword");
        // pwd_id goes through UtilFunc.NonNull; the reply is returned without inspection.
        msg.SetParam(UtilFunc.NonNull(pwd_id));
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 密码加密(默认1为国内、2为香港、3为全球)
     * @param entp 加密ID(默认0）
     * @return
     */
    public static String AS_EncryptPassword(String entp)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_EncryptPassword");
        // entp goes through UtilFunc.NonNull; the reply is returned without inspection.
        msg.SetParam(UtilFunc.NonNull(entp));
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 序列号数据加密
     * @param entp 加密ID(默认0）
     *  @param pwd 需要加密的串
     * @return
     */
    public static String AS_EncryptGs(String entp, String pwd)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_EncryptGs");
        // entp is sent before pwd, the ID-then-data order the doc comment gives.
        msg.SetParam(UtilFunc.NonNull(entp));
        msg.SetParam(UtilFunc.NonNull(pwd));
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 序列号数据解密
     * @param deep 解密ID(默认0）
     *  @param period 需要解密的串
     * @return
     */
    public static String AS_DecryptGs(String deep, String period)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_DecryptGs");
        // deep comes first, then period, matching the ID-then-data layout of AS_EncryptGs.
        msg.SetParam(UtilFunc.NonNull(deep));
        msg.SetParam(UtilFunc.NonNull(period));
        return nativeHqFunction( msg.GetMsgString());
    }

    /**
     * 重新加载用户公式
     * @return
     */
    public static String AS_ReLoadUserGS()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_ReLoadUserGS");
        // A single "" placeholder is the only parameter.
        msg.SetParam("");
        return nativeHqFunction( msg.GetMsgString());
    }


    public static String AS_GetLocalTjZbInfo(String code)
    {
        // code is normalised with UtilFunc.NonNull, so there is no early return for empty input,
        // unlike AS_GetLocalZbInfo.
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetLocalTjZbInfo");
        msg.SetParam( UtilFunc.NonNull(code) );
        return nativeHqFunction( msg.GetMsgString() );
    }


    public static String AS_GetZbListTj()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetZbListTj");
        // A single "" placeholder is the only parameter.
        msg.SetParam("");
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 卸载个人加密公式
     * @return
     */
    public static String AS_RemovePriGS()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_RemovePriGS");
        // A single "" placeholder is the only parameter.
        msg.SetParam("");
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 获取指标加载标志
     * @return 1：已加载 0：没有加载
     */
    public static int AS_GetLoadPriGsFlag()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetLoadPriGsFlag");
        msg.SetParam("");
        String result = nativeHqFunction( msg.GetMsgString() );
        // A null or empty reply maps to 0, the not-loaded value.
        if(TextUtils.isEmpty(result)) {
            return 0;
        }else {
            try {
                // Any numeric text is returned as parsed, so a reply of "2" gives 2, not only 0 or
                // 1.
                return Integer.parseInt(result);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * 计算公式
     * @param code
     * @return
     * "Error": ""  ,//错误信息
     * "Sta_Error":1 , //状态错误
     * "End_Error":0 , //尾部错误
     * "Sta_Index":0 , //状态开始的有效数据
     * "End_Index":210 , //尾部开始的有效数据
     * "Data":[]  , //理论上有下面个数的输出
     */
    public static JSONObject AS_CalcZb(String code)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_CalcZb");
        msg.SetParam(UtilFunc.NonNull(code));
        // The native reply is handed to UtilFunc.MadeZbData, and that JSONObject is returned
        // instead of the raw string.
        return UtilFunc.MadeZbData(nativeHqFunction( msg.GetMsgString() ));
    }


    /**
     * 设置外部指标绘制信息
     * @param rows
     */
    public static void AS_SetExternalZbDrawInfo(final String rows)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SetExternalZbDrawInfo");
        msg.SetParam(UtilFunc.NonNull(rows) );
        // The reply still goes through UtilFunc.MadeZbData, but its result is discarded.
        UtilFunc.MadeZbData(nativeHqFunction( msg.GetMsgString() ));
    }

    /**
     * 补盘接口
     * @param count : 补盘的时间点
     * @return
     */
    public static String AS_SetHisZstInfo(int count)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_SetHisZstInfo");
        // count is sent unchecked.
        msg.SetParam(count);
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 获取hqggZb.Ini配置的域名
     * @param dm 代码(若是港股指数则为：HKI)
     * @param xsd 小数点位置
     * @return
     */
    public static String AS_GetHqggZbIniDomain(String dm, int xsd)
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetHqggZbIniDomain");
        msg.SetParam(UtilFunc.NonNull(dm) );
        // dm goes through UtilFunc.NonNull, followed by the xsd decimal position.
        msg.SetParam(xsd);
        return nativeHqFunction( msg.GetMsgString() );
    }

    /**
     * 初始化指标校验码
     * @return
     */
    public static String AS_InitZbAcCode()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_InitZbAcCode");
        // A single "" placeholder is the only parameter.
        msg.SetParam("");
        return nativeHqFunction( msg.GetMsgString() );
    }


    /**
     * 特殊接口获取TdxAppCore函数
     * @return
     */
    public static String AS_GetTdxAppCore()
    {
        tdxCallBackMsg msg = new tdxCallBackMsg("AS_GetTdxAppCore");
        // A single "" placeholder is the only parameter; the native reply is returned unchanged.
        msg.SetParam("");
        return nativeHqFunction( msg.GetMsgString() );
    }

    //----------------------------------------------------------
    //  对单机库和软件通信的函数声明
    // 返回结果是json格式的字符串
    public native static final String nativeHqFunction(String msg);
    // 多参数调用，传过去的是字符串
    public native static final String nativeHqFunctionMulti(String fName, String param0, String param1, String param2);


}
