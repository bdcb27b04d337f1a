/*
 * Static helpers for quote screens: null-tolerant string and JSON reads, rounded-shape drawables,
 * size and density conversions, up/down color choice, and messages routed through the tdxAppFuncs
 * singleton to its handler, root view, modules and web manager. No state is kept. Each method
 * works only from its arguments and, where needed, reads the tdxAppFuncs, tdxSizeSetV2,
 * tdxColorSetV2 and tdxPicManage singletons at call time. Item info (code, name, setcode) travels
 * as Bundles or JSON whose keys differ in spelling and case. The GetZq* readers try each spelling
 * in turn, so they accept the lower-case keys written by GetBundle and OpenHqggView as well as the
 * upper-case ones written by GetZqInfo.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *全局基础工具类库
 */
public class UtilFunc {
	public UtilFunc()
	{

	}

	/**
	 * Never returns null. A null, empty or unparsable string, or text that is not a JSON array,
	 * yields a new empty array, so callers can iterate without checks.
	 */
	public static JSONArray GetEntityJSONArray(String strJson){
		if( !IsEmpty(strJson))
		{
			try {
				JSONArray jsonArray = new JSONArray(strJson);
				return jsonArray;
			}catch (Exception e){

			}
		}
		return new JSONArray();
	}

	//是否无效的string
	public static boolean IsEmpty(String str){
		// Only null and zero length count as empty; a string of spaces is not empty.
		if(str==null || str.length()==0)
			return true;
		else
			return false;
	}

	public static boolean isEmpty(JSONArray jsonArray)
	{
		return jsonArray == null || jsonArray.length() < 1;
	}
	/**
	 * 判断字符串 是否相等
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean EqualsContent(String str1, String str2) {
		// Gives the same result as ContentEquals, including false when either side is null.
		return ContentEquals(str1, str2);
    }

	/**
	 * 字符串 判断相等
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean ContentEquals(String str1, String str2) {
		// Two nulls are reported unequal here, whereas TextUtils.equals alone would return true
		// for them.
		if ((str1 == null) || (str2 == null)) {
            return false;
        }
		return TextUtils.equals(str1, str2);
    }

	public static int GetLength(String strText)
	{
		if(strText==null)
			return 0;
		return strText.length();
	}

	/**
	 * Returns the GBK byte count minus half the number of space bytes, rounded up. Null or empty
	 * input gives 0, and an encoding failure also gives 0.
	 */
	public static int GetLengthGbkBytes(String str){
		if(IsEmpty(str))
		{
			return 0;
		}
		try {
			byte[] bytes = str.getBytes("GBK");
			if( bytes == null)
			{
				return str.length();
			}
			int l = bytes.length;

			int nSthnum = 0;
			// Counts bytes equal to 32, the ASCII space.
			for (int i=0;i<l;i++)
			{
				if( bytes[i] == 32)
				{
					nSthnum++;
				}
			}
			// Worked example: "a b c" encodes to 5 bytes with 2 spaces, so nHan = 1 + 0 = 1 and
			// the result is 4; with 3 spaces nHan would be 1 + 1 = 2.
			int nHan = nSthnum / 2 + (nSthnum % 2);
			return l - nHan;
		}catch (Exception e){

			return 0;
		}
	}

    /**
     * 获取 表格的行数
     *
     * @param countItem  表格元素个数
     * @param count      表格列数
     * @return
     */
	public static int GetRowNum(int countItem, int count)
    {
		if( countItem <= 0 || count <= 0)
		{
			return 0;
		}
		// Ceiling division, for example 10 items in 3 columns gives 3 + 1 = 4 rows, while 9 items
		// gives exactly 3. Zero or negative input returns 0 before any division by zero can
		// happen.
		return countItem / count + (countItem % count == 0 ? 0 : 1);
    }

	public static String MakeHtmlString(String strint, int nColor)
	{
		// The color is written as a decimal int, so an ARGB value such as 0xFFFF0000 appears as
		// -65536. Null text becomes an empty string.
		return String.format("<font color=\"%d\">%s</font>", nColor,strint==null ? "" : strint);
	}

	/**
	 * 获取带圆角的纯色 shape
	 * @param colorRes    颜色
	 * @return
	 */
	public static ShapeDrawable GetShapeDrawable(int colorRes) {
		/***
		 *    top left     -------   top right
		 *      |                        |
		 *    bottom left  -------   bottom right
		 *
		 * bottom left: down side corner on left
		 * bottom right: down side corner on right
		 * top left: top side corner on left
		 * top right: top side corner on right
		 * ***/
		float[] outerRadii = {8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f};
		// Outer radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, all 8 here. An all-zero inset with null inner radii is passed to
		// RoundRectShape.
		RectF rectf = new RectF(0, 0, 0, 0);
		RoundRectShape rr = new RoundRectShape(outerRadii, rectf, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		// colorRes is used directly as a color int and is not resolved as a resource id.
		drawable.getPaint().setColor(colorRes);
		drawable.getPaint().setAntiAlias(true);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		return drawable;
	}

	public static ShapeDrawable GetShapeDrawableEx(int colorRes, int fValue)
	{
		/***
		 *    top left     -------   top right
		 *      |                        |
		 *    bottom left  -------   bottom right
		 *
		 * bottom left: down side corner on left
		 * bottom right: down side corner on right
		 * top left: top side corner on left
		 * top right: top side corner on right
		 * ***/
		float[] outerRadii = {8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f};
		// The inner rectangle sits fValue in from each side and has 8-radius corners, so only the
		// band between the two outlines is filled.
		RectF rectf = new RectF(fValue, fValue, fValue, fValue);
		RoundRectShape rr = new RoundRectShape(outerRadii, rectf, new float[] {8,8,8,8,8,8,8,8});
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(colorRes);
		drawable.getPaint().setAntiAlias(true);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		return drawable;
	}

	/**
	 * 获取带边框的圆角 shape
	 * @param colorRes  颜色
	 * @param fInset    内矩形缩进(边宽)
	 * @param fRadius   圆角半径
	 * @return
	 */
	public static ShapeDrawable GetShapeDrawableEx(int colorRes, float fInset, float fRadius)
	{
		float[] outerRadii = {fRadius, fRadius, fRadius, fRadius, fRadius, fRadius, fRadius, fRadius};
		float[] innerRadii = {fRadius, fRadius, fRadius, fRadius, fRadius, fRadius, fRadius, fRadius};
		// The inset sets the border width. For example, fInset 2 and fRadius 8 give a 2-pixel
		// rounded ring whose inner and outer corners both use radius 8.
		RectF rectf = new RectF(fInset, fInset, fInset, fInset);
		RoundRectShape rr = new RoundRectShape(outerRadii, rectf, innerRadii);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(colorRes);
		drawable.getPaint().setAntiAlias(true);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		return drawable;
	}

	/**
	 * 绘制layer 组合 drawable
	 *
	 *
	 * @param color 颜色
	 * @param width  边宽
	 * @param height  圆角半径
	 * @param bottom  上下内边距
	 * @param center  左右内边距
	 *
	 */
	public static LayerDrawable GetLayerDrawable(int color, float width, float height, int bottom, int center)
	{
		// Negative values are made positive, because RoundRectShape needs a non-negative inset and
		// radius.
		float fWidth = Math.abs(width);
		float fHeight = Math.abs(height);
		ShapeDrawable ret = GetShapeDrawableEx(color, fWidth, fHeight);
		ShapeDrawable[] layers = {ret};
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		// setLayerInset takes left, top, right, bottom, so center pads left and right and bottom
		// pads top and bottom. For example, bottom 4 and center 10 shrink the shape by 10 on each
		// side and by 4 at top and bottom.
		layerDrawable.setLayerInset(0, center, bottom, center, bottom);
		return layerDrawable;
	}

	/**
	 *  绘制LayerDraw
	 *
	 * @param Color 底色
	 * @param lineColor 边线颜色
	 * @return
	 */
	public static LayerDrawable GetLayerDrawable(int Color, int lineColor)
	{
		ShapeDrawable baseDrawable = GetShapeDrawable(Color);

		// The border width is 1 scaled by the app's vertical rate, so it grows with screen size;
		// the ring's corner radius stays 1.
		float fLine = UtilFunc.GetValueByVRate(1);
		ShapeDrawable strokeDrawable = GetShapeDrawableEx(lineColor, fLine, 1)  ;
		// Layer order matters: the stroke at index 1 is drawn over the filled base at index 0.
		ShapeDrawable[] layers = new ShapeDrawable[2];
		layers[0] = baseDrawable;
		layers[1] = strokeDrawable;

		LayerDrawable layerDrawable = new LayerDrawable(layers);
		return layerDrawable;
	}
	public static float ProcessTextSizeByStrLenASCII(float fTextSize, String strText, float fWidth)
	{
		return tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fTextSize, strText, fWidth);
	}

	public static float ProcessTextSizeByStrLenHZ(float fTextSize, String strText,float fWidth)
	{
		// Passes the width as doubled before using the ASCII rule. For example, a width of 100 is
		// measured as 200.
		return ProcessTextSizeByStrLenASCII(fTextSize, strText, fWidth*2);
	}

	public static float GetTransformTextSize(Context context, float fTextSize)
	{
		float fRatio = 1.0f;
		// Starts from the app's 1080-based font size for this input and divides it by the screen's
		// scaledDensity.
		float fDstSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fTextSize);
		if( context!=null && context.getResources() != null)
		{
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			if( displayMetrics != null)
			{
				fRatio = displayMetrics.scaledDensity;
				// Worked example: if the app size is 36 and scaledDensity is 3, the result is 12.
				// With no context or no metrics the app size is returned unchanged.
				fDstSize/=fRatio;
			}
		}
		return fDstSize;
	}

    public static void DoBack() {
		Message msg = new Message();
		// The what code is fixed and must match whatever the app handler dispatches on.
		msg.what = 1342177300;
		// When the app has no handler, the message is dropped silently.
		if( tdxAppFuncs.getInstance().GetHandler() != null)
		{
			tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
		}
    }
	public static int GetTdxEdgeByVRate(String typeKey, String edge)
	{
		if( IsEmpty(typeKey) || IsEmpty(edge))
		{
			return 0;
		}
		// The configured edge is cast to int before scaling, so a fractional setting such as 12.7
		// is scaled as 12.
		int nEdge = (int) tdxSizeSetV2.getInstance().GetTdxEdge(typeKey, edge);
		return tdxAppFuncs.getInstance().GetValueByVRate(nEdge);
	}

	public static float GetTdxEdge(String typeKey, String name, float defValue){
	    if (TextUtils.isEmpty(typeKey) || TextUtils.isEmpty(name))
        {
            return defValue;
        }

        float ret = tdxSizeSetV2.getInstance().GetTdxEdge(typeKey, name);
        // Zero, negative and tiny configured values all fall back to defValue, so a setting can
        // never come out as 0.
        if( ret < 0.0001f)
        {
            return defValue;
        }
        return ret;
    }

	public static int GetValueByVRate(float fValue)
	{
		return tdxAppFuncs.getInstance().GetValueByVRate(fValue);
	}

	public static boolean IsZstZq(String zqCode)
	{
		if (zqCode != null)
		{
			// Matches only the exact string, whereas IsFxtZq below accepts any code that contains
			// its marker.
			return TextUtils.equals(zqCode, "LAB_ZST");
		}
		else
		{
			return false;
		}
	}
	public static boolean IsFxtZq(String zqCode)
	{
		if (zqCode != null)
		{
			return zqCode.contains("LAB_FXT");
		}
		else
		{
			return false;
		}
	}

	public static Bundle GetBundle(String zqCode, int nSetCode, String zqName)
	{
		Bundle data = new Bundle();

		data.putString("zqdm", zqCode == null ? "" : zqCode);
		data.putString("zqname", zqName == null ? "" : zqName);
		// The same set code is stored under both "domain" and "setcode" for readers that expect
		// either key.
		data.putInt("domain", nSetCode);
		data.putInt("setcode", nSetCode);

        // Also embeds the same code, name and setcode as a JSON string using upper-case keys.
        data.putString("zqinfo", GetZqInfo(zqCode, nSetCode,zqName));
		return data;
	}
    public static String GetZqInfo(String zqCode, int nSetCode, String name)
    {
        // A failed put is swallowed, so the result is at least "{}" and null fields become empty
        // strings.
        JSONObject jsonZq = new JSONObject();
        try {
            jsonZq.put("ZQCODE", zqCode == null ? "" : zqCode);
            jsonZq.put("ZQNAME", name == null ? "" : name);
            jsonZq.put("ZQSETCODE", nSetCode);
        }catch (Exception e)
		{

		}
        return jsonZq.toString();
    }
    /**
     * 从ZqInfo中获取 zqcode 值
     *
     * @return
     */
    public static String GetZqCode(JSONObject jsonZqInfo){
        // Tries "zqdm" first and then "ZQCODE", and returns "" when neither key is present.
        return GetValueString(jsonZqInfo, new String[]{"zqdm", "ZQCODE"});
    }

    public static String GetValueString(JSONObject jsonZqInfo, String[] keys){
        if( jsonZqInfo != null && keys != null)
        {
            for(String key : keys)
            {
                // The first key that is present wins even when its value is empty; optString also
                // turns a number into its text form.
                if( jsonZqInfo.has(key))
                {
                    return jsonZqInfo.optString(key);
                }
            }
        }
        return "";
    }

    public static int GetValueInt(JSONObject jsonZqInfo, String[] keys){
        if( jsonZqInfo != null && keys != null)
        {
            for(String key : keys)
            {
                if( jsonZqInfo.has(key))
                {
                    // optInt converts numeric strings; a present but non-numeric value gives 0
                    // without trying the next key.
                    return jsonZqInfo.optInt(key);
                }
            }
        }
        return 0;
    }

	/**
	 * Single-key form: returns "" when the object or key is null or the key is absent.
	 */
	public static String GetValueString(JSONObject jsonZqInfo, String key){
        String value = "";
        if( jsonZqInfo != null && key != null)
        {
            if( jsonZqInfo.has(key))
            {
                value = jsonZqInfo.optString(key);
            }
        }
        return value;
    }

	public static int GetValueInt(JSONObject jsonZqInfo, String key)
    {
        int ret = 0;
        if( jsonZqInfo != null && key != null)
        {
            if( jsonZqInfo.has(key))
            {
                ret = jsonZqInfo.optInt(key);
            }
        }
        return ret;
    }

    public static String GetZqName(JSONObject jsonZqInfo){
        // Falls back through three spellings of the name key in order.
        return GetValueString(jsonZqInfo, new String[]{"zqname", "ZQNAME", "name"});
    }

    public static int GetZqSetcode(JSONObject jsonZqInfo){
        // Reads "setcode" before "ZQSETCODE" and returns 0 when both are absent.
        return GetValueInt(jsonZqInfo, new String[]{"setcode", "ZQSETCODE"});
    }

    public static String MadeZxgKey(String zqCode, int nSetcode){
        // Worked example: setcode 1 and code "ABC" give "1#ABC"; a null code gives "1#".
        return nSetcode + "#" + (zqCode == null ? "" : zqCode);
    }

    public static int GetAppHeight()
	{
		// Height maps to the long side and width to the short side, the same values GetAppLongSide
		// and GetAppShortSide return.
		return tdxAppFuncs.getInstance().GetLongSide();
	}

	public static int GetAppWidth()
	{
		return tdxAppFuncs.getInstance().GetShortSide();
	}

    public static int GetAppLongSide()
    {
        return tdxAppFuncs.getInstance().GetLongSide();
    }

	public static int GetAppShortSide()
	{
		return tdxAppFuncs.getInstance().GetShortSide();
	}
	//获取标题栏高度
	public static int GetTopBarHeight(){
		// A bar height below 1 is treated as unset, and 60 scaled by the vertical rate is returned
		// instead.
		return tdxAppFuncs.getInstance().GetTopBarHeight() < 1 ? tdxAppFuncs.getInstance().GetValueByVRate(60) : tdxAppFuncs.getInstance().GetTopBarHeight();
	}
	//是否相等(包括null 判断)
	public static boolean IsEquals(Object object1, Object object2) {
		// Returns false when either argument is null, including when both are null.
		if( object1 != null && object2 != null)
		{
			return object1.equals(object2);
		}
		return false;
	}

	/**
	 * 打开个股行情界面
	 * @param strZqCode
	 * @param strZqName
	 * @param nSetCode  市场
	 * @param  beFrom 来自 模块
	 */
	public static void OpenHqggView(String strZqCode, String strZqName, int nSetCode, String beFrom){
	    // Without a code nothing is sent; a null name or source becomes "".
	    if( IsEmpty(strZqCode))
        {
            return;
        }
        strZqName = strZqName == null ? "" : strZqName;
        beFrom = beFrom == null ? "" : beFrom;
		tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGVIEW");
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("zqdm", strZqCode);
			jsonObject.put("ZQNAME", strZqName);
			jsonObject.put("setcode", nSetCode);
			jsonObject.put("target", 0);  //P,PARAM1
			jsonObject.put("BEFROM", beFrom);
			jsonArray.put(jsonObject);
			callBackMsg.SetParam(jsonArray);
			callBackMsg.SetParam(0);  // P,PARAM2
		}catch (JSONException e)
		{
			// A JSON failure is only printed, and the notify below is still sent with whatever was
			// filled in.
			e.printStackTrace();
		}
		// The notify id is fixed, and the payload is the text of the built callback message.
		tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, callBackMsg.GetMsgString(), 0L);
	}
	public static void SetHqggFixTab(String tabId)
	{
		if( IsEmpty(tabId))
		{
			return ;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// The tab id is sent under "action"; any failure is silently ignored.
			jsonObject.put("action", tabId);
			tdxAppFuncs.getInstance().SetModuleActions("tdxHqggModule", "tdxHqggSetFixTab", jsonObject.toString(), null);
		}catch (Exception e)
		{

		}
	}

	public static void openUIItemById(String openId, String code, int setcode){
		JSONObject jsonItem = new JSONObject();
		try {
			// No null checks are made here; a null code leaves no "code" key, because org.json's
			// put with a null value removes the key.
			jsonItem.put("openid", openId);
			jsonItem.put("setcode", setcode);
			jsonItem.put("code", code);
			tdxAppFuncs.getInstance().SetModuleActions("tdxHqggModule", "tdxHqggOpenWeb", jsonItem.toString(), null);
		}catch (Exception e)
		{
		}
	}

	public static JSONObject OptJSONObject(JSONArray jsonInfo, int nIndex){
		try {
			// Negative or out-of-range indexes and a null array return null without any exception.
			if( jsonInfo != null && nIndex>= 0 && jsonInfo.length() > nIndex)
			{
				Object macdFi = jsonInfo.opt(nIndex);
				if(macdFi instanceof JSONObject)
				{
					return (JSONObject)macdFi;
				}
				else if( macdFi instanceof  String)
				{
					// A string entry is parsed as a JSON object. Any other type, or unparsable
					// text, ends in null.
					return new JSONObject((String) macdFi);
				}
			}
		}catch (Exception e)
		{

		}
		return null;
	}

	//获取品种类型
	public static String GetBreedType(String zqCode, int nSetCode){
		// "AGG" is the fallback when there is no root view, no code, or an empty reply.
		if( tdxAppFuncs.getInstance().GetRootView() == null)
		{
			return "AGG";
		}
		if( IsEmpty(zqCode))
		{
			return "AGG";
		}
		tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GETBREEDTYPESTR");
		callBackMsg.SetParam("");//P,PARAM1
		callBackMsg.SetParam(zqCode);//P,PARAM2
		callBackMsg.SetParam(nSetCode);//P,PARAM3
		// The root view answers synchronously with the type name as text.
		String typeName = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
		if( IsEmpty(typeName))
		{
			typeName = "AGG";
		}
		return typeName;
	}
	/**
	 * 行情功能 获取int 值
	 * @param bundle
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int GetBundleInt(Bundle bundle, String key, int defValue){
		if( bundle == null || TextUtils.isEmpty(key) )
		{
			return defValue;
		}
		// A string value takes precedence and is parsed. If there is no string under the key, an
		// int stored under it is read instead. For example, "12" gives 12, while "x" gives
		// defValue.
		String strValue = bundle.getString(key);
		if(TextUtils.isEmpty(strValue))
		{
			return bundle.getInt(key, defValue);
		}else
		{
			try {
				return Integer.parseInt(strValue);
			}catch (Exception e)
			{
				return defValue;
			}
		}
	}

	public static boolean IsZbVersionV2(){
		// Returns true only when the app config flag equals 1 and IniFileFunc also reports the V2
		// version.
		int version =tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQUseEditZbWebV2", 0);
		if( version == 1)
		{
			return IniFileFunc.IsHqggZbVersionV2();
		}
		return false;
	}

	public static String AnalMoney(String strMoney, int precision)
	{
		String strRet = strMoney;
		if( TextUtils.isEmpty(strMoney))
		{
			return "";
		}
		try {
			// The text is parsed as a float before formatting; an unparsable string is returned
			// unchanged, and an empty one returns "".
			float dblData = Float.parseFloat(strMoney);
			return NativeFunc.AS_AnalMoney(dblData, precision);
		}catch (Exception e)
		{
			return strRet;
		}
	}

	/**
	 * 是否存在图片
	 * @param strPicName	图片名称
	 * @return
	 */
	public static boolean IsExistPic(String strPicName)
	{
		if( IsEmpty(strPicName))
		{
			return false;
		}
		else
		{
			return tdxPicManage.getInstance().IsExistPic(strPicName);
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(设备密度)
	 */
	public static int Px2dip(Context context, float pxValue) {
		if (context == null)
		{
			// Without a context the pixel value is only truncated and not converted.
			return (int) pxValue;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp. For example, 32 px at density 3 gives 10.67 + 0.5, which
		// truncates to 11.
		return (int) (pxValue / scale + 0.5f);
	}

	public static SpannableString GetSpannableString(int nSize, String strRight, String strPicName)
	{
		// Returns null when the text or picture name is missing, and also when the drawable cannot
		// be loaded.
		if( IsEmpty(strRight)||IsEmpty(strPicName))
		{
			return null;
		}
		SpannableString spannableString = new SpannableString(strRight);
		Drawable subscriptIcon = tdxAppFuncs.getInstance().GetResDrawable(strPicName);
		if( subscriptIcon == null)
		{
			return null;
		}
		// The icon is drawn as an nSize by nSize square.
		subscriptIcon.setBounds(0, 0, nSize, nSize);
		ImageSpan span = new ImageSpan(subscriptIcon, ImageSpan.ALIGN_BASELINE);
		// The icon replaces the display of the last character only, so the text must end with a
		// placeholder character.
		spannableString.setSpan(span, strRight.length() - 1, strRight.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 比较 两个值
	 * @param fCur 数值
	 * @param fRef 参考数值
	 * @return 返回对应的 颜色
	 */
	public static int GetCmpColor(float fCur, float fRef){
		// Uses the "Default" color set, in non-price mode.
		return GetCmpColor(fCur, fRef, false, "");
	}

	public static int GetCmpColor(String strCur, String strRef){
		return GetCmpColor(strCur, strRef, false, "");
	}

	/**
	 * 获取涨跌价差 颜色
	 * @param fCur
	 * @param fRef
	 * @return
	 */
	public static int GetCmpPriceColor(float fCur, float fRef)
	{
		// Price mode: a reference of zero yields the level color no matter what the current value
		// is.
		return GetCmpColor(fCur, fRef, true, "");
	}

	public static int GetCmpPriceColor(String strCur, String strRef)
	{
		return GetCmpColor(strCur, strRef, true, "");
	}

	/**
	 *  比较数值返回颜色
	 *
	 * @param strCur
	 * @param strRef
	 * @param bPriceColor
	 * @param typeKey
	 * @return
	 */
		public static int GetCmpColor(String strCur, String strRef, boolean bPriceColor, String typeKey)
	{
		float fCur = 0;
		float fRef = 0;
		try {
			// Empty or unparsable input compares 0 with 0, which always yields the level color.
			if( TextUtils.isEmpty(strCur)||TextUtils.isEmpty(strRef))
				return GetCmpColor(0, 0, bPriceColor, typeKey);
			fRef = Float.parseFloat(strRef);
			fCur = Float.parseFloat(strCur);
		}
		catch (Exception e)
		{
			return GetCmpColor(0, 0, bPriceColor, typeKey);
		}

		return GetCmpColor(fCur, fRef, bPriceColor, typeKey);
	}
	/**
	 * 获取对应颜色值
	 *
	 * @param fCur       数值
	 * @param fRef       参考数值
	 * @param bPriceColor 价格颜色
	 * @param typeKey    TdxColorSetV2 中类别ID 号
	 * @return
	 */
	public static int GetCmpColor(float fCur, float fRef, boolean bPriceColor, String typeKey) {
		if( TextUtils.isEmpty(typeKey) )
		{
			typeKey = "Default";
		}
		// Colors are read from tdxColorSetV2 on each call, so theme changes take effect
		// immediately.
		int nLevel = tdxColorSetV2.getInstance().GetTdxColorSet(typeKey, "Level");

		int nUp = tdxColorSetV2.getInstance().GetTdxColorSet(typeKey, "Up");
		int nDown = tdxColorSetV2.getInstance().GetTdxColorSet(typeKey, "Down");
		int nCurColor = 0;
		// Checked first, so in price mode a reference within 1E-05 of zero short-circuits to the
		// level color.
		if( bPriceColor && Math.abs(fRef) < 1E-05f)
		{
			nCurColor = nLevel;
		}
		else if( fCur < fRef - 1E-05f)
        {
            nCurColor = nUp;
        }
        else if( fRef + 1E-05f < fCur)
		{
			nCurColor = nDown;
		}else
        {
            // Values within 1E-05 of each other, such as 10.000001 against 10, count as level.
            nCurColor = nLevel;
        }
		return nCurColor;
	}
	//获取Webroot 路径
	public static String GetWebAppRoot()
	{
		// Built as a file URL on the user path, with the web app folder appended.
		return "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/";
	}

	public static String GetGIOpperAbbr(int setcode, String opperCode)
	{
		// Set codes 0 and 1, and an empty code, are returned as given without querying the root
		// view.
		if(setcode == 0 || setcode == 1 || TextUtils.isEmpty(opperCode))
		{
			return opperCode;
		}

		tdxCallBackMsg msgGetAbber = new tdxCallBackMsg("GetGIOpperAbbr");
		msgGetAbber.SetParam(opperCode);  //PARAM1
		msgGetAbber.SetParam(setcode);   //PARAM2
		String strOpperName = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgGetAbber.GetMsgString());
		// A "{}" reply means no abbreviation was found, so the original code is kept.
		if( TextUtils.equals(strOpperName, "{}"))
		{
			return opperCode;
		}
		return strOpperName;
	}
	//获取根目录
    public static String GetUserDataPath(){
	    return tdxAppFuncs.getInstance().GetUserDataPath();
    }

	public static int GetHqggStyle(String style)
	{
		if( TextUtils.isEmpty(style))
		{
			return 0;
		}
		try {
			JSONObject styleObj = new JSONObject(style);
			// Reads the "style" field of the module's JSON reply; empty or invalid JSON gives 0.
			return styleObj.optInt("style", 0);
		}catch (Exception e)
		{
			return 0;
		}
	}

	public static boolean IsHqggStyle2()
	{
		return GetHqggStyle(tdxAppFuncs.getInstance().QueryModuleInfo("tdxHqggModule", "TDXAPI_GetHqggStyle", "")) == 2;
	}

	public static boolean IsHqggStyle1()
	{
		return GetHqggStyle(tdxAppFuncs.getInstance().QueryModuleInfo("tdxHqggModule", "TDXAPI_GetHqggStyle", "")) == 1;
	}

	public static boolean IsHqggStyle0()
	{
		// Returns true for every style other than 1 and 2, including the 0 returned when the query
		// fails.
		int nHqggStyle = GetHqggStyle(tdxAppFuncs.getInstance().QueryModuleInfo("tdxHqggModule", "TDXAPI_GetHqggStyle", ""));
		if(nHqggStyle==2 || nHqggStyle==1)
		    return false;
		else
            return true;
	}
	/**
	 * 是否为 QqBb Lab
	 * @param itemInfo
	 */
	public static boolean isHqggQqBbLab(tdxItemInfo itemInfo)
	{
		if( itemInfo != null)
		{
			String strData = itemInfo.getRunParamValue("QqBb");
			// Returns true only when the run parameter is exactly "1".
			return TextUtils.equals(strData, "1");
		}
		return false;
	}

	/**
	 * String 空判断
	 *
	 * @param strData
	 * @return
	 */
	public static String NonNull(String strData)
	{
		return strData == null ? "" : strData;
	}


	public static JSONObject getTdxParamN1(tdxParam tdxP) {
		if( tdxP == null)
		{
			return null;
		}
		// Parameter number 1 is parsed as a JSON object; a JSON parse failure is printed and null
		// is returned.
		String strN1 = tdxP.getParamByNo(1);
		try {
			JSONObject n1 = new JSONObject(strN1);
			if( n1 != null)
			{
				return n1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static JSONObject getTdxCallBackMsgParam0(JSONObject callBackMsg){
		try {
			if( callBackMsg != null)
			{
				// Returns PARAM0 parsed as an object, or null when it is absent, empty or invalid.
				String strParam0 = callBackMsg.optString("PARAM0");
				if( !IsEmpty(strParam0))
				{
					JSONObject objParam0 = new JSONObject(strParam0);
					return objParam0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static int getInt(String sInt){
		int nSInt=0;
		try {
			// Empty input becomes "0", and a parse failure leaves 0, so this never throws.
			if( IsEmpty(sInt))
			{
				sInt = "0";
			}
			nSInt = Integer.parseInt(sInt);
		}catch (Exception e){
		}

		return nSInt;
	}

	public static boolean isPQPHMg(int nCode){
		// True only for the code 74.
		return 74==nCode;
	}

	public static void sendCtrlPosition(String strCtrl, String position, int offX, int offY){
		// An empty position string is still sent; only a null position is rejected.
		if( TextUtils.isEmpty(strCtrl)|| position == null)
		{
			return ;
		}
		JSONObject jSetPositon = new JSONObject();
		try {
			jSetPositon.put("ctrl", strCtrl);
			jSetPositon.put("position", position);
			jSetPositon.put("x", offX);
			jSetPositon.put("y", offY);
		}catch (Exception ex){

		}
		// Sent only when the web manager exists; a failed put above leaves some fields out of the
		// payload.
		if( tdxAppFuncs.getInstance() != null && tdxAppFuncs.getInstance().GetRegWebManager() != null)
		{
			tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"KEY_SET_CTRL_POSITION", jSetPositon.toString());
		}
	}

	public static boolean copyFile(String srcPath, String destPath){
		try{
			// Every failed precondition returns false without touching the destination.
			if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
				return false;
			}

			File srcFile = new File(srcPath);
			if (!srcFile.exists()) {
				return false;
			}

			if (!srcFile.isFile()) {
				return false;
			}

			if (!srcFile.canRead()) {
				return false;
			}

			// Both streams close automatically. Opening the output creates the destination or
			// truncates an existing one.
			try (FileInputStream fis = new FileInputStream(srcPath);
				 FileOutputStream fos = new FileOutputStream(destPath)) {
				byte[] dataBytes = new byte[1024 * 8];
				int nread = 0;
				// Copies in 8 KiB blocks until read signals end of file. A failure midway returns
				// false and can leave a partly written destination.
				while ((nread = fis.read(dataBytes)) > 0) {
					fos.write(dataBytes, 0, nread);
				}
				fos.flush();
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

    /**
     * 构造Zb 的数据 根据指标 Make
     * { Index:{分组}, Out:[]}
     * @param strData
     * @return
     */
	public static JSONObject MadeZbData(String strData) {
        if( TextUtils.isEmpty(strData) )
        {
            return null;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(strData);
			// Turns a string "Index" into a nested object, so callers get the shape { Index:{...},
			// Out:[...] }.
			Object objIndex = data.opt("Index");
			if( objIndex != null && objIndex instanceof String) {
				data.put("Index", new JSONObject((String) objIndex));
			}

			JSONArray arrOut = data.optJSONArray("Out");
            if( arrOut != null)
            {
                // Each string element of "Out" is replaced in place by its parsed object.
                for (int i = 0 ; i < arrOut.length(); i++)
                {
                    Object objData = arrOut.opt(i);
                    if( objData != null && objData instanceof String)
                    {
                        arrOut.put( i, new JSONObject((String) objData));
                    }
                }
            }
        }catch (Exception e)
        {

        }
        // Null only when the input is empty or not a JSON object. A bad element later on stops the
        // conversion and returns the partly converted data.
        return data;
    }



	/**
	 * 计算 树ID 对应的运行Tag 名称
	 * @param treeId
	 * @return
	 */
	public static String madeRunTag(String treeId)
	{
		// Exact matches are checked first, so "LAB_ZST_DR" gets its own tag rather than falling to
		// the substring test; unknown ids give "".
		if (TextUtils.equals(treeId, "LAB_ZST"))
		{//LAB_ZST
            return "GGFST";
		}
		else if (TextUtils.equals(treeId, "LAB_ZST_DR"))
		{//LAB_ZST_DR
            return "GGDRFST";
		}
		else if (UtilFunc.IsFxtZq(treeId))
		{
            return "GGFXT";
        }
		return "";
	}

	public static float getAppScaled(Context context)
	{
		float scaledDensity = 1.0f;
		if( context != null && context.getResources() != null)
		{
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			if( displayMetrics != null)
			{
				// Falls back to 1.0 when there is no context or no display metrics.
				scaledDensity = displayMetrics.scaledDensity;
			}
		}
		return scaledDensity;
	}


	public static boolean PtInRect(Rect rect, float fx, float fy){
		if( rect == null)
		{
			return false;
		}
		// The left and top edges count as inside, the right and bottom edges do not. For example,
		// in 0,0-10,10 the point (10, 5) is outside.
		if (fx >= rect.left && fx < rect.right && fy >= rect.top && fy < rect.bottom )
		{
			return true;
		}
		return false;
	}


	public static float	MAX(float first, float second)
	{
		// On a tie, or when either value is NaN, first is returned.
		if( first < second)
		{
			return second;
		}
		return first;
	}

	public static int	MAX(int first, int second)
	{
		if( first < second)
		{
			return second;
		}
		return first;
	}

	public static float	MIN(float first, float second)
	{
		// On a tie, or when either value is NaN, second is returned.
		if( first < second)
		{
			return first;
		}
		return second;
	}

	public static int	MIN(int first, int second)
	{
		if( first < second)
		{
			return first;
		}
		return second;
	}


	public  static int fixStartPos(int startPos)
	{
		// Clamps to the range 7 to 13. For example, 3 gives 7, 20 gives 13, and 9 is kept.
		final int MIN_POS = 7;
		final int MAX_POS = 13;
		if( startPos < MIN_POS)
		{
			return MIN_POS;
		}
		else if(  MAX_POS < startPos)
		{
			return MAX_POS;
		}
		return startPos;
	}

}
