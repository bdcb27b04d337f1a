/*
 * Static helpers for the quote screens. They build placeholder and toast views, draw aligned text
 * inside a rectangle, keep dated backups of PriGS.dat, and prepare the JSON payloads that open the
 * HQGG Flutter route. openFlutterHqgg is the entry point for that route: when the FLUTTERGG
 * setting is 1, it turns either a single stock or a stock list from a Bundle into a normalized
 * array and hands it to CreateFlutterViewHQGG. That method stores the array on the
 * SingleInstanceFunc singleton and then opens the main view. isOpenByNative decides, by set code,
 * which stocks are kept off that route.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackFunc
{
    /**
     * Sends the TdxGGViewRecreate notification 100 ms later on the app handler, carrying
     * {"ForceFlag": force}. If no handler exists yet, nothing is posted and the request is
     * dropped.
     */
    public static void NotifyHqggRecreate(final boolean force) {
        if (tdxAppFuncs.getInstance().GetHandler() == null) return;
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("ForceFlag", force);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxGGViewRecreate", obj.toString());
            }
        },100);
    }

    /**
     * True only when addr is positive, name and code are non-empty, and name is exactly one of the
     * three LAB_FXT_*N labels.
     */
    public static boolean IsValidZdyZq(int addr, String name, String code){
        return (addr > 0 && !UtilFunc.IsEmpty(name) && !UtilFunc.IsEmpty(code)
                && (UtilFunc.ContentEquals(name, "LAB_FXT_DAYN") || UtilFunc.ContentEquals(name, "LAB_FXT_MINN")
                    || UtilFunc.ContentEquals(name, "LAB_FXT_SECN")));
    }

    /**
     * Example: info "abc" with sameDayNum 3 gives "abc_3". Null or empty info gives "" and ignores
     * the number.
     */
    public static String MadeZdyZqAction(final String info, final int sameDayNum){
        return !TextUtils.isEmpty(info) ? (info + "_" + sameDayNum)
                                                     : "";
    }

    /**
     * Example: "x" gives "FxtZdyZq:x". Null or empty info still gives the bare prefix "FxtZdyZq:".
     */
    public static String MadeZdyZqItemID(final String info){
        return !TextUtils.isEmpty(info) ? ("FxtZdyZq" + ":" + info)
                : ("FxtZdyZq" + ":");
    }

    /**
     * Resets all 15 slots, indexes 0 to 14, to a minute label with 0 and "0".
     */
    public static void ClearZdyZq(){
        for (int i=0; i<15; i++){
            IniFileFunc.WriteFxtZdyZq(i, "LAB_FXT_MINN", 0, "0");
        }
    }

    /**
     * Returns a vertical layout for an empty list. The top row takes 35% of the app height and
     * holds the no-data image anchored to its bottom centre. Below it, the message sits in a
     * fixed-height band. A null sMsg is shown as an empty string.
     */
    public static View GetNullDataView(Context context, String sMsg, int nBkColor, int nFontColor)
    {
        LinearLayout relaReportPage = new LinearLayout(context);
        relaReportPage.setBackgroundColor(nBkColor);
        relaReportPage.setOrientation(LinearLayout.VERTICAL);
        
        TextView textView1 = new TextView(context);
        textView1.setBackground(tdxAppFuncs.getInstance().GetResDrawable("btn_no_data"));
        
        TextView textView2 = new TextView(context);
        textView2.setTextColor(nFontColor);
        textView2.setPadding(0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0);
        textView2.setText(sMsg == null ? "": sMsg);
        textView2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView2.setTextSize(
                tdxAppFuncs.getInstance().GetTextSize(
                        tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));

        int nHeight = tdxAppFuncs.getInstance().GetValueByVRate(100);
        
        // Width is 1.625 times the height; if the scaled height is 100 px, the image box is 162 by
        // 100 px.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int)(nHeight * 1.625), nHeight);

        layoutParams1.setMargins(0, 0, 0, 0);
        
        
        LinearLayout firstLinearlayout = new LinearLayout(context);
        firstLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
        firstLinearlayout.setBackgroundColor(nBkColor);
        firstLinearlayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        firstLinearlayout.addView(textView1, layoutParams1);
        
        LinearLayout.LayoutParams layoutParams21 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(tdxAppFuncs.getInstance().GetAppHeight() * 0.35));
        
        int nHeight2 = tdxAppFuncs.getInstance().GetValueByVRate(120);
        LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight2);
        
        relaReportPage.addView(firstLinearlayout, layoutParams21);
        relaReportPage.addView(textView2, layoutParams22);
        
        return relaReportPage;
    }
    
    /**
     * Shows nothing while the app is not marked as running, or when context is null or info is
     * empty. gravity and duration are passed straight to the Toast.
     */
    public static void ToastHq(Context context, String info, int gravity, int duration){
        if (!tdxAppFuncs.getInstance().GetAppRunningFlag()) return;
        if (context == null || TextUtils.isEmpty(info)) return;

        int heithgt_padding = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int width_padding = tdxAppFuncs.getInstance().GetValueByVRate(15);

        TextView infoTx = new TextView(context);
        // The bubble is drawn at 70% opacity over a dark shape, and its padding scales with the
        // screen rate.
        infoTx.setAlpha(0.7f);
        infoTx.setBackground(UtilFunc.GetShapeDrawable(Color.rgb(35, 35, 35)));
        infoTx.setPadding(width_padding, heithgt_padding, width_padding, heithgt_padding);
        infoTx.setTextColor(Color.rgb(250, 250, 250));
        infoTx.setGravity(Gravity.CENTER);
        infoTx.setText(info);
        infoTx.setTextSize(UtilFunc.GetTransformTextSize(context, 38.5f));

        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The TextView is wrapped in a transparent, centring LinearLayout so that the toast keeps
        // the bubble at its content size.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(infoTx, par);

        Toast toast = new Toast(context);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Text drawing parameters for DrawRectText. Alignment values are bit flags, but DrawRectText
     * only recognises the exact combinations listed in its switch.
     */
    public static class TextPara{
        public static final int TEXT_ALIGN_LEFT	= 0x0001;
        public static final int TEXT_ALIGN_CENTER_HORIZONTAL	= 0x1000;
        public static final int TEXT_ALIGN_RIGHT	= 0x0010;
        public static final int TEXT_ALIGN_TOP	= 0x010000;
        public static final int TEXT_ALIGN_CENTER_VERTICAL	= 0x0100;
        public static final int TEXT_ALIGN_BOTTOM	= 0x100000;
        public static final int TEXT_CENTER	= (TEXT_ALIGN_CENTER_VERTICAL | TEXT_ALIGN_CENTER_HORIZONTAL);

        public int textColor	= Color.BLACK;
        public float textSize	= 10;
        public int textAlign	= TEXT_CENTER;
        public int paddingLeft	= 0;
        public int paddingRight	= 0;
        public int paddingTop	= 0;
        public int paddingBottom	= 0;
        public Rect textRect;

        private String text = "";
        /**
         * When set, DrawRectText leaves the caller's paint style, size and colour untouched and
         * uses only this object's rectangle, padding and alignment.
         */
        private boolean bJustDrawText = false;

        public void setJustDrawText()
        {
            bJustDrawText = true;
        }
        public void setText(String strText)
        {
            text = strText;
        }

        public String getText()
        {
            // Callers always get a non-null string, even after setText(null).
            return text == null ? "" : text;
        }

        public void setRect(Rect rect)
        {
            textRect = rect;
        }

        public void setPadding(int pLeft, int pTop, int pRight, int pBottom)
        {
            paddingLeft = pLeft;
            paddingTop = pTop;
            paddingRight = pRight;
            paddingBottom = pBottom;
        }

        public void setTextSize(float size)
        {
            textSize = size;
        }

        public void setTextColor(int nColor)
        {
            textColor = nColor;
        }

        public void setTextAlign(int nAlign)
        {
            textAlign = nAlign;
        }
    }
    /**
     * Draws para's own text. A null para turns into an empty string plus a null para, which the
     * overload then rejects.
     */
    public static void DrawRectText(Canvas canvas, Paint paint, PackFunc.TextPara para)
    {
        DrawRectText(canvas, paint, para != null ? para.getText() : "", para);
    }

    /**
     * Does nothing if any argument or para.textRect is null. Positions are computed relative to
     * the rectangle and then offset by its left/top. Paint alignment is forced to CENTER, so posx
     * is the text's horizontal midpoint, and that setting stays on the paint after the call.
     */
    public static void DrawRectText(Canvas canvas, Paint paint, String text, PackFunc.TextPara para)
    {
        if (canvas == null || paint == null || para == null || text == null)
            return;

        if (para.textRect == null)
            return;

        int paddingLeft = para.paddingLeft;
        int paddingRight = para.paddingRight;
        int paddingTop = para.paddingTop;
        int paddingBottom = para.paddingBottom;

        int rectWidth = para.textRect.right - para.textRect.left;
        int rectHeight = para.textRect.bottom - para.textRect.top;
        
        if (!para.bJustDrawText)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setTextSize(para.textSize);
            paint.setColor(para.textColor);
        }

        float posx = 0;
        float posy = 0;
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;// 字体总的高度
        // offY moves the baseline so the glyph box is centred on a line. Example: rect height 60,
        // ascent -30, descent 8 gives a total of 38, offY 19-8=11, and newOffY 30+11=41, so the
        // baseline sits 41 px below the top. rectHeight/2 is integer division.
        float offY = fontTotalHeight / 2 - fontMetrics.descent;
        float newOffY = rectHeight / 2 + offY;// 居中的偏移量

        float textLength = paint.measureText(text);

        // An alignment value outside these cases leaves posx and posy at 0, so the text is centred
        // on the rectangle's top-left corner.
        switch(para.textAlign)
        {
            case PackFunc.TextPara.TEXT_CENTER:
                posx = rectWidth / 2.0f;
                posy = newOffY;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_LEFT | PackFunc.TextPara.TEXT_ALIGN_CENTER_VERTICAL: // 居左
                // Because the paint is centre-aligned, left alignment adds half the text width.
                // Example: padding 4 and a 50 px text give posx 29.
                posx = paddingLeft + textLength / 2;
                posy = newOffY;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_RIGHT | PackFunc.TextPara.TEXT_ALIGN_CENTER_VERTICAL: // 居右
                posx = rectWidth - textLength / 2 - paddingRight;
                posy = newOffY;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_CENTER_HORIZONTAL | PackFunc.TextPara.TEXT_ALIGN_TOP: // 居上
                posx = rectWidth / 2;
                // Top alignment puts the baseline one ascent below the top padding. Bottom
                // alignment uses fontMetrics.bottom so that descenders stay inside the rectangle.
                posy = -fontMetrics.ascent + paddingTop;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_CENTER_HORIZONTAL | PackFunc.TextPara.TEXT_ALIGN_BOTTOM: // 居下
                posx = rectWidth / 2;
                posy = rectHeight - fontMetrics.bottom - paddingBottom;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_LEFT | PackFunc.TextPara.TEXT_ALIGN_TOP: // 居左_上
                posx = paddingLeft + textLength / 2;
                posy = -fontMetrics.ascent + paddingTop;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_LEFT | PackFunc.TextPara.TEXT_ALIGN_BOTTOM: // 居左_下
                posx = paddingLeft + textLength / 2;
                posy = rectHeight - fontMetrics.bottom - paddingBottom;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_RIGHT | PackFunc.TextPara.TEXT_ALIGN_TOP: // 居右_上
                posx = rectWidth - textLength / 2 - paddingRight;
                posy = -fontMetrics.ascent + paddingTop;
                break;
            case PackFunc.TextPara.TEXT_ALIGN_RIGHT | PackFunc.TextPara.TEXT_ALIGN_BOTTOM: // 居右_下
                posx = rectWidth - textLength / 2 - paddingRight;
                posy = rectHeight - fontMetrics.bottom - paddingBottom;
                break;
        }

        canvas.drawText(text, para.textRect.left + posx, para.textRect.top + posy, paint);
    }

    /**
     * Returns true when row nRow holds a JSON object whose set code is not handled natively.
     * Out-of-range rows, non-object rows and natively handled rows all give false.
     */
    public static boolean IsSelQHInfoInArray(JSONArray array, int nRow)
    {
        if(array == null || array.length() == 0 || nRow < 0 || nRow > array.length())
            return false;

        JSONObject obj = array.optJSONObject(nRow);
        if(obj == null)
            return false;

        int nSetCode = UtilFunc.GetZqSetcode(obj);
        if(!isOpenByNative(nSetCode))
           return true;

        return false;
    }

    /**
     * Reads currow and scrolldata from the bundle, normalizes the list, publishes it on the
     * singleton, and opens the main view with a JSON payload for the HQGG route. Any exception
     * while building that payload is swallowed, so the view may open with a partial payload.
     */
    public static void CreateFlutterViewHQGG(Context context, Bundle bundle)
    {
        if(context == null || bundle == null)
            return;

        int nRow = bundle.getInt("currow", 0);
        String sScrollArrayData = bundle.getString("scrolldata", "");

        JSONArray array = MadeHqggArray(sScrollArrayData);
        SingleInstanceFunc.getInstance().setGgScrollJsonDataArray(array);

        JSONObject obj = new JSONObject();
        try {

            obj.put("route", "HQGG");
            obj.put("array", array);
            obj.put("index", nRow);
            // The width is the short screen side, converted from pixels to dp.
            obj.put("width", UtilFunc.Px2dip(context, tdxAppFuncs.getInstance().GetShortSide()));

        }catch (Exception e){}

        Bundle param = new Bundle();
        param.putString("tdxFlutterRunParam", obj.toString());
        param.putString("tdxFlutterRoute", "HQGG");
        tdxAppFuncs.getInstance().OpenMainView(839647232, 2, param);
    }

    /**
     * Parses a JSON array of stock objects into a new array holding only ZQSETCODE, ZQCODE and
     * ZQNAME. Empty input gives null. Non-object entries are skipped. Because the catch sits
     * outside the loop, a parse error returns whatever was built so far.
     */
    public static JSONArray MadeHqggArray(String code)
    {
        if(TextUtils.isEmpty(code))
            return null;

        JSONArray array = new JSONArray();
        try {

            JSONArray data = new JSONArray(code);
            int len = data.length();
            for(int i=0; i<len; i++) {

                JSONObject obj = data.optJSONObject(i);
                if (obj == null)
                    continue;

                int setcode = UtilFunc.GetZqSetcode(obj);
                String zqcode = UtilFunc.GetZqCode(obj);
                String zqname = UtilFunc.GetZqName(obj);

                JSONObject item = new JSONObject();
                item.put("ZQSETCODE", setcode);
                item.put("ZQCODE", zqcode);
                item.put("ZQNAME", zqname);
                array.put(item);
            }
        }catch (Exception e){}

        return array;
    }

    /**
     * Copies syscfg/PriGS.dat into user/backupzb/ under a yyyyMMdd-prefixed name, at most once per
     * calendar day, and then prunes old backups. All exceptions are swallowed.
     */
    public static void backupPriGS(Context context)
    {
        if(context == null)
            return;

        try
        {
            String sCurrGSFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/PriGS.dat";

            String sFilePath = tdxAppFuncs.getInstance().GetUserDataPath() + "user/backupzb/";
            File file = new File(sFilePath);
            if(!file.exists())
                file.mkdirs();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String sNowDate = sdf.format(new Date());
            if(TextUtils.isEmpty(sNowDate))
                return;

            String sBackupFile = sFilePath + sNowDate + "PriGS.dat";
            File fBackupFile = new File(sBackupFile);
            // If today's backup already exists, the method returns before copying or pruning.
            if(fBackupFile.exists())
                return;

            if(fBackupFile.isFile())
                return;

            UtilFunc.copyFile(sCurrGSFile, sBackupFile);

            delExtraBackupGS(context);

        }catch (Exception e){}
    }

    /**
     * Deletes only an existing regular file and returns the result of File.delete. An empty path,
     * a directory or a missing file gives false.
     */
    public static boolean deleteFile(String filePath)
    {
        if(TextUtils.isEmpty(filePath))
            return false;

        File file = new File(filePath);
        if(file.isFile() && file.exists())
            return file.delete();

        return false;
    }

    /**
     * Removes at most one file per call: the PriGS.dat backup with the oldest modification time.
     * It does this only when the directory holds more than 10 entries, and that count includes
     * files of any name.
     */
    public static void delExtraBackupGS(Context context)
    {
        String sPath = tdxAppFuncs.getInstance().GetUserDataPath() + "user/backupzb/";
        if(!sPath.endsWith(File.separator))
            sPath += File.separator;

        File dirFile = new File(sPath);

        if(!dirFile.exists() || !dirFile.isDirectory())
            return;

        File[] files = dirFile.listFiles();
        if(files == null)
            return;

        int nCount = files.length;
        if(nCount <= 10)
            return;

        File fDelt = null;
        for (int i = 0; i < nCount; i++)
        {
            if(!files[i].exists() || !files[i].isFile())
                continue;

            String name = files[i].getName();
            if(TextUtils.isEmpty(name) || !name.contains("PriGS.dat"))
                continue;

            if(fDelt == null)
                fDelt = files[i];

            // The comparison is strict, so among equal timestamps the first file listed is kept as
            // the candidate.
            if(files[i].lastModified() < fDelt.lastModified())
                fDelt = files[i];
        }

        if(fDelt != null) {
            String sDeltFile = fDelt.getAbsolutePath();
            deleteFile(sDeltFile);
        }
    }

    /**
     * Parses a JSON array of [setcode, code, name] arrays into ZQSETCODE/ZQCODE/ZQNAME objects. It
     * returns null for empty input, or when the entry at input position nRow has a natively
     * handled set code, so that the caller falls back. A parse error returns the items built so
     * far.
     */
    public static JSONArray MadeHqggArrayByArrayList(String code, int nRow)
    {
        if(TextUtils.isEmpty(code))
            return null;

        JSONArray array = new JSONArray();
        try {

            JSONArray data = new JSONArray(code);
            int len = data.length();
            for(int i=0; i<len; i++) {

                JSONArray obj = data.optJSONArray(i);
                if(obj == null)
                    continue;

                // i counts raw input positions, including skipped non-array entries, so nRow
                // refers to the input list and not to the output.
                if(nRow == i && isOpenByNative(obj.optInt(0)))
                {
                    return null;
                }

                JSONObject item = new JSONObject();
                item.put("ZQSETCODE", obj.opt(0));
                item.put("ZQCODE", obj.opt(1));
                item.put("ZQNAME", obj.opt(2));
                array.put(item);
            }
        }catch (Exception e){}

        return array;

    }

    /**
     * Returns false, leaving the caller to open the native screen, when bundle is null, when
     * FLUTTERGG is not 1, or when the selected stock is natively handled. It accepts either one
     * stock given by ZQSETCODE/ZQCODE/ZQNAME strings, or a StkInfo list plus an Index.
     */
    public static boolean openFlutterHqgg(Context context, Bundle bundle)
    {
        if(bundle != null && tdxAppFuncs.getInstance().GetQsCfgIntHQ("FLUTTERGG", 0) == 1) {

            Bundle param = new Bundle();

            if(!bundle.containsKey("StkInfo")) {
                try {

                    // The set code arrives as a string and is parsed with a default of 0 before
                    // the native check.
                    String sSetCode = bundle.getString("ZQSETCODE", "0");
                    String sCode = bundle.getString("ZQCODE", "");
                    String sName = bundle.getString("ZQNAME", "");

                    int nSetCode = tdxTransfersDataTypeUtil.GetParseInt(sSetCode, 0);
                    if (isOpenByNative(nSetCode))
                        return false;

                    JSONObject stkObj = new JSONObject();
                    stkObj.put("ZQSETCODE", sSetCode);
                    stkObj.put("ZQCODE", sCode);
                    stkObj.put("ZQNAME", sName);

                    JSONArray stkArray = new JSONArray();
                    stkArray.put(stkObj);

                    param.putInt("currow", 0);
                    param.putInt("index", 0);
                    param.putString("scrolldata", stkArray.toString());

                } catch (Exception e) {

                }
            }
            else
            {
                String data = bundle.getString("StkInfo");
                int nRow = bundle.getInt("Index");
                // Index may be stored as a String or an Integer. Bundle.getInt gives 0 for a
                // String value, so the raw object is read again and converted by its type.
                Object obj = bundle.get("Index");
                if(obj != null)
                {
                    if(obj instanceof String)
                    {
                        nRow = tdxTransfersDataTypeUtil.GetParseInt((String) obj, 0);
                    }
                    else if(obj instanceof Integer)
                    {
                        nRow = (Integer) obj;
                    }
                }
               JSONArray array = MadeHqggArrayByArrayList(data, nRow);
               if(array == null)
                   return false;

                param.putInt("currow", nRow);
                param.putInt("index", nRow);
                param.putString("scrolldata", array.toString());
            }

            CreateFlutterViewHQGG(context, param);
            return true;
        }

        return false;
    }

    /**
     * Set codes 13 to 20 and 39, any code for which IsQhHK is true, and any code for which both
     * IsQhStockDomain and IsQhZs are false all return true. Only the remaining codes go to the
     * Flutter route.
     */
    public static boolean isOpenByNative(int nSetCode)
    {
        switch (nSetCode)
        {
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 39:
                return true;

            default: break;
        }

        if(tdxStaticFuns.IsQhHK(nSetCode))
            return true;

        if(!tdxStaticFuns.IsQhStockDomain(nSetCode) && !tdxStaticFuns.IsQhZs(nSetCode))
            return true;

        return false;
    }

    /**
     * Builds a one-element array describing a single stock. TARGET is fixed at 0, and BEFROM
     * records the from argument.
     */
    public static JSONArray getStkJSONArray(String zqcode, String zqname, int setcode, String from)
    {
        JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("ZQCODE", zqcode);
            obj.put("ZQNAME", zqname);
            obj.put("ZQSETCODE", setcode);
            obj.put("TARGET", 0);
            obj.put("BEFROM", from);
            array.put(obj);

        }catch (Exception e){}

        return array;
    }

    /**
     * Parses parameter number 1 of param as a JSON object. It returns null for a null param or for
     * text that is not a valid object.
     */
    public static JSONObject getJSONObjectParam1(tdxParam param)
    {
        if(param == null)
            return null;

        String sJsonData = param.getParamByNo(1);
        try {
            return new JSONObject(sJsonData);
        }catch (Exception e){}

        return null;
    }
}
