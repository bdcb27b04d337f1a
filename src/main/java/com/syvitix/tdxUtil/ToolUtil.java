/*
 * Static helpers for the app's UI and web layer: URL checks and rewriting, window dimming, an icon
 * span for watch-list marks, up/down/level colours, market-type icon names, numeric input checks,
 * and JSON button files under the user path. Most methods read shared state from the tdxAppFuncs
 * or tdxColorSetV2 singletons. ConvertUrlPath first swaps custom tokens for cached or default
 * addresses, then maps file URLs into assets. readFromJsonFile and saveToJsonFile work on the same
 * directory, but only the saver appends ".json", so a reader must pass the full file name.
 */
package com.syvitix.tdxUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtil
{
	/**
	 * 是否为网址
	 * @param url
	 * @return
	 */
	public static boolean isHttpUrl(String url)
	{
		boolean isurl = false;
		// The whole trimmed string must match, not just a part of it. Because isurl is never
		// changed, the result is simply the match outcome. A null url throws NullPointerException
		// at trim().
		Pattern pat = Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))" + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?" + "([.][a-z0-9]{0,}+|/?)");// 比较完整的正则表达式
		Matcher mat = pat.matcher(url.trim());
		return mat.matches() ? true : isurl;
	}
	
	 /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public static void backgroundAlpha(float alpha )
    {
    	// Without a window this does nothing, so the call is ignored before any window exists.
    	if(tdxAppFuncs.getInstance().getWindow() == null)
    	{
    		return;
    	}
        WindowManager.LayoutParams lp = tdxAppFuncs.getInstance().getWindow().getAttributes();
        lp.alpha = alpha;
        // The attributes are a copy that is changed and written back; the new alpha only applies
        // once setAttributes runs.
        tdxAppFuncs.getInstance().getWindow().setAttributes(lp);
        tdxAppFuncs.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    
    /**
     * The span covers only the first character, so an empty flag makes setSpan throw
     * IndexOutOfBoundsException.
     */
    public static SpannableString getZxgMarkFlag(final String flag){
        SpannableString spannableString = new SpannableString(flag);
        spannableString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                // The drawable is looked up again on each getDrawable call, using the resource
                // name "zxg_" plus the flag.
                Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("zxg_"+flag);
                // The bounds scale with GetVRate; at a rate of 1 they are (2,-12,18,4), a 16x16
                // icon that sits mostly above the baseline.
                drawable.setBounds(2, (int) (tdxAppFuncs.getInstance().GetVRate()*-12), (int) (tdxAppFuncs.getInstance().GetVRate()*18), (int) (tdxAppFuncs.getInstance().GetVRate()*4));
                return drawable;
            }
        }, 0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    /**
	 * 获取颜色
	 * 
	 * @param ff
	 * @return
	 */
	public static int GetTdxClr(float ff)
	{
		// All three colours are fetched on every call, even though only one is returned.
		int crPrice = tdxColorSetV2.getInstance().GetZXGridColor("Up");
		int crDown = tdxColorSetV2.getInstance().GetZXGridColor("Down");
		int crEqual = tdxColorSetV2.getInstance().GetZXGridColor("Level");
		// A dead band of ±0.0001 counts as level: 0.00005 gives the Level colour, 0.0002 gives Up.
		if (ff > 0.0001)
			return crPrice;
		else if (ff < -0.0001)
			return crDown;
		else
			return crEqual;
	}

    /**
     * 股票类型名称转换为对应的标识图片名
     * */
    public static String convertStrTypeToImgName(String strType)
    {
        // Every branch overwrites this value, and a type with no match falls through to
        // "flag_other". Matching is exact and case-sensitive, and a null strType throws.
        String strNextImgName="";
        if(strType.equals("上海A股"))
            strNextImgName="flag_sh_a";
        else if(strType.equals("上海B股"))
            strNextImgName="flag_sh_b";
        else if(strType.equals("上海指数")||strType.equals("深圳指数")||strType.equals("香港指数")
                ||strType.equals("全球指数")||strType.equals("中证指数")||strType.equals("国证指数"))
            strNextImgName="flag_zs";
        else if(strType.equals("深圳A股")||strType.equals("中小板"))
            strNextImgName="flag_sz_a";
        else if(strType.equals("深圳B股"))
            strNextImgName="flag_sz_b";
        else if(strType.equals("科创板"))
            strNextImgName="flag_kcb";
        else if(strType.equals("创业板"))
            strNextImgName="flag_cyb";
        else if(strType.equals("股转系统")||strType.equals("B股转H股"))
            strNextImgName="flag_gz";
        else if(strType.equals("深圳基金")||strType.equals("上海基金")||strType.equals("香港基金")
                ||strType.equals("私募基金")||strType.equals("券商理财产品")
                ||strType.equals("券商货币产品")||strType.equals("开放式基金")||strType.equals("货币型基金"))
            strNextImgName="flag_jj";
        else if(strType.equals("深圳债券")||strType.equals("上海债券")||strType.equals("香港债券")||strType.equals("国债预发行"))
            strNextImgName="flag_zq";
        else if(strType.equals("板块指数")||strType.equals("扩展板块指数"))
            strNextImgName="flag_bk";
        else if(strType.equals("郑州期权")||strType.equals("大连期权")||strType.equals("上海期权")
                ||strType.equals("中金所期权")||strType.equals("上证期权")||strType.equals("深圳期权")
                ||strType.equals("香港期权")||strType.equals("香港权证")||strType.equals("期权产品"))
            strNextImgName="flag_qq";
        else if(strType.equals("基准外汇")||strType.equals("交叉外汇"))
            strNextImgName="flag_wh";
        else if(strType.equals("国际贵金属")||strType.equals("伦敦金属")||strType.equals("伦敦石油")||strType.equals("纽约商品")
                   ||strType.equals("纽约石油")||strType.equals("芝加哥谷")||strType.equals("东京工业品")||strType.equals("纽约期货")
                   ||strType.equals("香港股指期货")||strType.equals("香港金融期货")||strType.equals("香港股票期货")
                   ||strType.equals("郑州商品")||strType.equals("大连商品")||strType.equals("上海商品")
                   ||strType.equals("商品指数")||strType.equals("马来期货")||strType.equals("主力期货合约"))
            strNextImgName="flag_qh";
        else if(strType.equals("香港主板") ||strType.equals("香港创业板")||strType.equals("港股通品种"))
            strNextImgName="flag_hk";
        else if(strType.equals("中国概念股") ||strType.equals("美股知名公司")||strType.equals("美国股票"))
            strNextImgName="flag_us";
        else if(strType.equals("北证股票") ||strType.equals("北证债券")||strType.equals("北京A股")||strType.equals("北京其它"))
            strNextImgName="flag_bz";
        else
        	strNextImgName="flag_other";

        return strNextImgName;
    }

	/**
	 * 判断是否包含非法字符（只允许数字、'.'、'-'）
	 *
	 * @return 为空或包含非法字符返回true，否则返回false
	 */
	public static boolean isIllegalInput(String input) {
		if (TextUtils.isEmpty(input)) {
			return true;
		}
		boolean illegalFlag = false;
		for (int i = 0; i < input.length(); ++i) {
			// Only single characters are checked, not their order: "--.." counts as legal, while
			// "1e5" is illegal because of the 'e'.
			if (!Character.isDigit(input.charAt(i)) && !(input.charAt(i) == '.') && !(input.charAt(i) == '-')) {
				illegalFlag = true;
				break;
			}
		}
		return illegalFlag;
	}

	/**
	 * 获取常用指标ID
	 * @param nID 指标类别，调用方固定为 FXT
	 */
	public static List<String> getZbFrequently(int nID)
	{
		// nID is passed straight to the native call, which returns a JSON array of arrays.
		String zbFrequentlly = NativeFunc.AS_GetZbFrequently("FXT",nID);
		List<String> list = new ArrayList<>();
		if (TextUtils.isEmpty(zbFrequentlly))
		{
			return list;
		}
		try {
			JSONArray json = new JSONArray(zbFrequentlly);
			for (int i = 0; i < json.length(); i++) {
				// Only the first element of each inner array is kept, so [["A",1],["B"]] gives
				// ["A","B"]. If parsing fails partway, the items gathered so far are still
				// returned.
				list.add(json.getJSONArray(i).optString(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

    //自定义跳转格式：#!!自定义字段名称:默认网址#
    //若缓存中存在该字段对应的网址则使用缓存的网址，否则使用默认网址
    //返回转换后的网址
    public static String ConvertUrlPath(String sUrl)
    {
        if(TextUtils.isEmpty(sUrl))
        {
            return sUrl;
        }

        // The matcher scans the original string while sUrl is reassigned, so later tokens are
        // still found.
        if(sUrl.contains("#!!"))
        {
            String reg = "#!!(.*?)#";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(sUrl);
            while(matcher.find())
            {
                String temp = matcher.group(1);
                String[] arrTemp = temp.split(":", 2);
                // The default URL is everything after the first ':'. A token without ':' makes
                // this index throw.
                String sealUrl = arrTemp[1];
                HashMap<String,String>mWebCache = tdxAppFuncs.getInstance().GetWebCacheDataMap();
                for(String key : mWebCache.keySet())
                {
                    // A cache key must be the whole token form "#!!name#" to override the default.
                    // Keys are unique, so at most one can match.
                    if(TextUtils.equals(key, String.format("#!!%s#",arrTemp[0])))
                    {
                        // 自定义网址放在value
                        sealUrl = mWebCache.get(key);
                    }
                }
                // replace swaps every copy of this token text. For "a#!!K:d#b", the result is
                // "avb" when the cache maps "#!!K#" to "v", and "adb" otherwise.
                sUrl = sUrl.replace(matcher.group(), sealUrl);
            }
        }

        //assets 路径转换
        if(tdxAppFuncs.getInstance().IsUseAssetsFlag())
        {
            if(sUrl.startsWith("file:/"))
            {
                int nIndex = sUrl.lastIndexOf("webApp/");
                if(nIndex>=0)
                {
                    sUrl = "file:///android_asset/tdxCfg/"+sUrl.substring(nIndex);
                }
            }
        }
        return sUrl;
    }


	/**
	 * 从文件中获取自定义按钮内容
	 * @param fileName
	 * @return
	 */
	public static JSONArray readFromJsonFile(String fileName) {
		JSONArray jsonArray = new JSONArray();
		if (fileName == null || fileName.isEmpty()) {
			return jsonArray;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return  jsonArray;
		}
		// fileName is used as given, with no ".json" added.
		File jsonFile = new File(tdxAndroidCore.GetUserPath() + "/" + fileName);
		FileInputStream fis = null;
		try {
			// When the file is missing, the result is an empty array rather than the fixed
			// entries.
			if (jsonFile.exists()) {
				// 添加
				JSONObject jsonObjectAdd = new JSONObject();
				jsonObjectAdd.put("Name", "添加");
				jsonArray.put(jsonObjectAdd);

				// 替换
				JSONObject jsonObjectReplace = new JSONObject();
				jsonObjectReplace.put("Name", "替换");
				jsonArray.put(jsonObjectReplace);

				fis = new FileInputStream(jsonFile);
				// The whole file is read into one buffer sized by available() and decoded with the
				// platform default charset.
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				fis.close();
				String result = new String(buffer);
				// If parsing fails, the array keeps the "添加" and "替换" entries plus any items
				// already copied, but gets no trailing "管理" entry.
				JSONArray jsonArrayTemp = new JSONArray(result);
				for (int i = 0; i < jsonArrayTemp.length(); i++) {
					jsonArray.put(jsonArrayTemp.getJSONObject(i));
				}

				// 管理
				JSONObject jsonObjectManage = new JSONObject();
				jsonObjectManage.put("Name", "管理");
				jsonArray.put(jsonObjectManage);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonArray;
	}

	/**
	 * 保存内容到文件
	 */
	public static boolean saveToJsonFile(String fileName, String json) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File jsonFile = new File(tdxAndroidCore.GetUserPath() + "/" + fileName+ ".json");

			// An existing file is never overwritten; the method returns false so the caller can
			// tell that the name is taken.
			if (jsonFile.exists()) {
				return false;
			} else {
				try {
					FileOutputStream os = new FileOutputStream(jsonFile);
					try {
						// The bytes use the platform default charset, and the finally block closes
						// the stream even when the write fails.
						os.write(json.getBytes());
					} finally {
						os.close();
					}
					return true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		} else {
			return false;
		}
	}

    @TargetApi(21)
    @SuppressWarnings("deprecation")
    public static void clearBrowserCache(Context context)
    {
        try
        {
            // On API 21 and above, removals run asynchronously with no callback, and flush
            // persists the cookie store.
            if(Build.VERSION.SDK_INT>=21)
            {
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            }
            else
            {
                // The older CookieSyncManager must be created before getInstance is called, or
                // that call fails.
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
            //删除所有本地存储的数据
            WebStorage.getInstance().deleteAllData();
            //清除历史记录
            new WebView(context).clearHistory();
        }
        catch(Exception e)
        {
            // Any failure, including one from building the WebView, is printed and swallowed, so
            // callers get no signal.
            e.printStackTrace();
        }
    }
}
