/*
 * Loads market zone definitions from an XML file into a static map keyed by zone ID, and turns
 * each zone back into a JSON string for callers. Constructing the utility calls LoadHqZoneInfo,
 * which resolves the file path, streams the file through an XmlPullParser and fills the shared
 * map. A static flag then blocks further loads until SetCurHqZoneCfg names a new file, clears the
 * map and resets the flag. Each zone keeps its attributes as strings plus two child lists, stock
 * entries and display columns, which the parser fills from Node tags inside StkInfo and ShowCont
 * sections. The inner types need an outer instance, so factory methods create them.
 */
package com.syvitix.AndroidCore;

import android.text.TextUtils;
import android.util.Xml;

import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxHqZoneInfoUtil
{
    /**
     * Shared by every instance, and entries stay until SetCurHqZoneCfg clears it. A zone whose ID
     * repeats in the file replaces the earlier one, because put overwrites the key.
     */
    public static HashMap<String, tdxHqZoneInfo> mMapHqZontInfo = new HashMap<String, tdxHqZoneInfo>();
    /**
     * Set only after a file has been opened and parsed without an exception, so a failed load is
     * retried by the next constructor call.
     */
    private static boolean mbLoadFlag = false;
    /**
     * Holds only the file name; LoadHqZoneInfo prefixes it with the user path, with or without the
     * hqcfg/ folder.
     */
    private static String mszFileName = "hqzoneinfo.xml";

    /**
     * Every construction calls the loader, but after the first successful load it returns at once,
     * so creating instances just to reach the factory methods does not reparse the file.
     */
    public tdxHqZoneInfoUtil()
    {
        LoadHqZoneInfo();
    }

    /**
     * Non-static inner class, so instances need an enclosing tdxHqZoneInfoUtil. The parser
     * overwrites the empty-string defaults with getAttributeValue results, which are null for
     * attributes missing from the Zone tag.
     */
    public class tdxHqZoneInfo
    {
        public String mstrID = "";
        public String mstrType = "";
        public String mstrShowType = "";
        public String mstrName = "";
        public String mstrDoamin = "";      //市场
        public String mstrSubCode = "";
        public String mstrHostType = "";
        public String mstrSortColID = "";
        public String mstrSortColType = "";
        public String mstrIsZhangSu = "";
        public String mstrMask = "";
        public String mstrShowNum = "";
        public String mstrColType = "";    //列类型
        public String mstrMinute = "";
        public String mstrBlockType = "";
        public String mstrNoMoreBtnFlag = "";
        public String mstrNoToolBarFlag = "";
        public String mstrBottomMoreBtnFlag = "";
        public String mstrMoreUIID = "";
        public String mstrCloseFlag = "";
        public String mstrOtherParam = "";
        /**
         * Stays 0 unless OtherParam contains SCGL; then it holds the value parsed from the SCGL
         * entry.
         */
        public int mSCGL = 0;

        public ArrayList<tdxHqZoneStkInfo> mStkInfoList = new ArrayList<tdxHqZoneStkInfo>();
        public ArrayList<tdxHqZoneShowCont> mShowContList = new ArrayList<tdxHqZoneShowCont>();
        /**
         * The OtherParam text split on semicolons; left null when OtherParam is null or empty.
         */
        public String[] mRunParams;

        /**
         * Scans the entries in order and returns the text after the first colon of the first entry
         * that contains szKey anywhere, or "" if no entry qualifies. Example: with OtherParam
         * "SCGL:1;X:2" the entries are "SCGL:1" and "X:2". Key SCGL picks the first entry, which
         * splits into SCGL and 1, so the method returns "1". An entry "A:b:c" would yield "b". An
         * entry that contains the key but has no colon is skipped and the scan continues.
         */
        public String getRunParamValue(String szKey) {
            if (mRunParams == null || mRunParams.length == 0 || szKey == null || szKey.isEmpty())
                return "";

            for (int i = 0; i < mRunParams.length; i++) {
                if(mRunParams[i].contains(szKey)) {
                    String[] tmp = mRunParams[i].split(":");
                    if (tmp.length>=2) {
                        return tmp[1];
                    }
                }
            }
            return "";
        }

        /**
         * Serialises the zone and both of its child lists into one JSON object string, and returns
         * "" if org.json rejects a put.
         */
        public String GetJsonInfo()
        {

            JSONObject itemObject = new JSONObject();
            try
            {
                // JSONObject.put with a null value removes the key, so attributes missing from the
                // XML are left out of the output rather than written as null. Only szSubCode goes
                // through FixNull and is always present.
                itemObject.put("szID", mstrID);
                itemObject.put("szName", mstrName);
                itemObject.put("szType", mstrType);
                itemObject.put("szShowType", mstrShowType);
                itemObject.put("szSubCode",FixNull(mstrSubCode));
                itemObject.put("nDomain", mstrDoamin);

                itemObject.put("nHostType", mstrHostType);
                itemObject.put("nSortColID", mstrSortColID);
                itemObject.put("nSortType", mstrSortColType);
                itemObject.put("nIsZhangSu", mstrIsZhangSu);
                itemObject.put("dwMask", mstrMask);
                itemObject.put("nMinute", mstrMinute);
                itemObject.put("nShowNum", mstrShowNum);
                itemObject.put("szFlphColType", mstrColType);
                itemObject.put("nBlockType", mstrBlockType);
                itemObject.put("nNoMoreBtn", mstrNoMoreBtnFlag);
                itemObject.put("nNoToolBar", mstrNoToolBarFlag);
                itemObject.put("nBottomMoreBtnFlag", mstrBottomMoreBtnFlag);
                itemObject.put("MoreUIID", mstrMoreUIID);
                itemObject.put("nCloseFlag", mstrCloseFlag);
                // The only numeric value; the other n-prefixed keys carry the raw attribute
                // strings.
                itemObject.put("nSCGL", mSCGL);
                itemObject.put("OtherParam", mstrOtherParam);

                // Stock entries keep their list order. szCode and nSetCode are dropped from an
                // entry in the same way when their attributes were missing, while the parser
                // always fills szName, using "" when absent.
                JSONArray aZsStkInfo = new JSONArray();
                for (int i = 0; i < mStkInfoList.size(); i++)
                {
                    JSONObject zsItemObject = new JSONObject();
                    tdxHqZoneStkInfo curZoneStkInfo = mStkInfoList.get(i);
                    zsItemObject.put("szCode", curZoneStkInfo.mstrCode);
                    zsItemObject.put("szName", curZoneStkInfo.mstrName);
                    zsItemObject.put("nSetCode", curZoneStkInfo.mstrSetCode);
                    aZsStkInfo.put(zsItemObject);
                }
                itemObject.put("aZsStkInfo", aZsStkInfo);

                JSONArray aShowContInfo = new JSONArray();
                for (int i = 0; i < mShowContList.size(); i++)
                {
                    JSONObject showContObject = new JSONObject();
                    tdxHqZoneShowCont curShowCont = mShowContList.get(i);
                    showContObject.put("szName", curShowCont.mstrName);
                    showContObject.put("nWidth", curShowCont.mstrWidth);
                    showContObject.put("nColId", curShowCont.mstrColID);
                    aShowContInfo.put(showContObject);
                }
                itemObject.put("aShowContInfo", aShowContInfo);
                return itemObject.toString();
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
                return "";
            }

        }

    }

    /**
     * One stock entry of a zone. SetCode is kept as text, and CreateHqZoneStkInfo turns a numeric
     * set code into text by string concatenation.
     */
    public class tdxHqZoneStkInfo
    {
        public String mstrCode = "";
        public String mstrSetCode = "";
        public String mstrName = "";
    }

    /**
     * One display column of a zone, with width and column ID kept as the attribute text.
     */
    public class tdxHqZoneShowCont
    {
        public String mstrName = "";
        public String mstrWidth = "";
        public String mstrColID = "";

    }

    /**
     * Switches to another config file name. It clears the shared map and resets the load flag so
     * the next constructor call parses the new file. A null or empty name is ignored and leaves
     * the current data in place. Zone objects that callers already hold are not touched.
     */
    public static void SetCurHqZoneCfg(final String hqZoneCfg)
    {
        if( null==hqZoneCfg || hqZoneCfg.isEmpty() )
            return;

        if( null!=mMapHqZontInfo )
            mMapHqZontInfo.clear();

        mbLoadFlag = false;
        mszFileName = hqZoneCfg;
        return;
    }

    /**
     * Entry point used by the constructor; it returns at once once a load has succeeded.
     */
    protected void LoadHqZoneInfo()
    {
        if (mbLoadFlag) {//防止多次载入
            return;
        }

        FileInputStream fis = null;
        try {
            // The copy in the hqcfg subfolder takes priority. If it is absent, the file directly
            // under the user path is tried. If that is missing too, the stream constructor throws
            // FileNotFoundException, which is printed and leaves the flag false.
            String szPath = tdxAndroidCore.GetUserPath() + "hqcfg/" + mszFileName;
            if (!tdxStaticFuns.fileIsExists(szPath)) {
                // 不存在时改用用户目录下的文件
                szPath = tdxAndroidCore.GetUserPath() + mszFileName;
            }

            fis = new FileInputStream(szPath);
            LoadHqZoneInfo(fis);
            // Reached only when parsing returns normally. Any exception skips this line, but zones
            // parsed before the exception stay in the map.
            mbLoadFlag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path once it has been opened.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks the pull events in one pass, using curHqZoneInfo as the zone being filled and two
     * booleans to track which child section is open. A Zone start tag creates the zone and stores
     * it in the map right away, so Node children found later are added to that same mapped object.
     * Tags other than Zone, StkInfo, ShowCont and Node, and all text events, are passed over.
     */
    private void LoadHqZoneInfo(InputStream inputStream) throws XmlPullParserException, IOException
    {
        tdxHqZoneInfo curHqZoneInfo = null;

        int nEventType = 0;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
        nEventType = pullParser.getEventType();
        boolean bShowCont = false;
        boolean bStkInfo = false;
        while (nEventType != XmlPullParser.END_DOCUMENT)
        {
            switch (nEventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String szCurTag = pullParser.getName();
                    if( szCurTag.equals("Zone") )
                    {
                        curHqZoneInfo = new tdxHqZoneInfo();
                        curHqZoneInfo.mstrID = pullParser.getAttributeValue(null, "ID");
                        curHqZoneInfo.mstrType = pullParser.getAttributeValue(null, "type");
                        curHqZoneInfo.mstrShowType = pullParser.getAttributeValue(null, "showtype");
                        curHqZoneInfo.mstrName = pullParser.getAttributeValue(null, "name");
                        curHqZoneInfo.mstrDoamin = pullParser.getAttributeValue(null, "Domain");
                        curHqZoneInfo.mstrSubCode = pullParser.getAttributeValue(null, "SubCode");
                        curHqZoneInfo.mstrHostType = pullParser.getAttributeValue(null, "HostType");
                        curHqZoneInfo.mstrSortColID = pullParser.getAttributeValue(null, "SortColID");
                        curHqZoneInfo.mstrSortColType = pullParser.getAttributeValue(null, "SortType");
                        curHqZoneInfo.mstrIsZhangSu =pullParser.getAttributeValue(null, "iszangsu");
                        curHqZoneInfo.mstrMask = pullParser.getAttributeValue(null, "Mask");
                        curHqZoneInfo.mstrShowNum= pullParser.getAttributeValue(null, "shownum");
                        curHqZoneInfo.mstrColType= pullParser.getAttributeValue(null, "ColType");
                        curHqZoneInfo.mstrMinute= pullParser.getAttributeValue(null, "Minute");
                        curHqZoneInfo.mstrBlockType= pullParser.getAttributeValue(null, "blocktype");
                        curHqZoneInfo.mstrNoMoreBtnFlag= pullParser.getAttributeValue(null, "NoMoreBtn");
                        curHqZoneInfo.mstrNoToolBarFlag= pullParser.getAttributeValue(null, "NoToolBar");
                        curHqZoneInfo.mstrBottomMoreBtnFlag= pullParser.getAttributeValue(null, "BottomMoreBtn");
                        curHqZoneInfo.mstrMoreUIID= pullParser.getAttributeValue(null, "MoreUIID");
                        curHqZoneInfo.mstrCloseFlag= pullParser.getAttributeValue(null, "CloseFlag");
                        curHqZoneInfo.mstrOtherParam= pullParser.getAttributeValue(null, "OtherParam");

                        // Example: OtherParam "SCGL:2;K:v" gives mRunParams of two entries, and
                        // mSCGL comes from GetParseInt("2", 0).
                        if( !TextUtils.isEmpty(curHqZoneInfo.mstrOtherParam) ) {
                            curHqZoneInfo.mRunParams = curHqZoneInfo.mstrOtherParam.split(";");
                            if( curHqZoneInfo.mstrOtherParam.contains("SCGL") ) {
                                String tmpSCGL = curHqZoneInfo.getRunParamValue("SCGL");
                                curHqZoneInfo.mSCGL = tdxTransfersDataTypeUtil.GetParseInt(tmpSCGL, 0);
                            }
                        }

                        mMapHqZontInfo.put(curHqZoneInfo.mstrID, curHqZoneInfo);
                    }
                    else if( szCurTag.equals("StkInfo") )
                    {
                        bStkInfo = true;
                    }
                    else if( szCurTag.equals("ShowCont") )
                    {
                        bShowCont = true;
                    }
                    else if (szCurTag.equals("Node"))
                    {
                        // StkInfo is checked first, so a Node that sits inside both open sections
                        // counts as a stock entry.
                        if( bStkInfo )
                        {
                            tdxHqZoneStkInfo curHqZoneStkInfo = new tdxHqZoneStkInfo();
                            // A Node outside any Zone is built but dropped, because no zone is
                            // current.
                            if( null!=curHqZoneInfo )
                                curHqZoneInfo.mStkInfoList.add(curHqZoneStkInfo);

                            curHqZoneStkInfo.mstrCode = pullParser.getAttributeValue(null, "Code");
                            curHqZoneStkInfo.mstrSetCode = pullParser.getAttributeValue(null, "SetCode");
                            curHqZoneStkInfo.mstrName = pullParser.getAttributeValue(null, "Name");
                            // Name falls back to "", while Code and SetCode stay null when their
                            // attributes are missing.
                            if( null==curHqZoneStkInfo.mstrName )
                                curHqZoneStkInfo.mstrName = "";
                        }
                        else if( bShowCont )
                        {
                            tdxHqZoneShowCont curHqZoneShowCont = new tdxHqZoneShowCont();
                            if( null!=curHqZoneInfo )
                                curHqZoneInfo.mShowContList.add(curHqZoneShowCont);

                            curHqZoneShowCont.mstrName = pullParser.getAttributeValue(null, "Name");
                            if( null==curHqZoneShowCont.mstrName )
                                curHqZoneShowCont.mstrName = "";
                            curHqZoneShowCont.mstrColID = pullParser.getAttributeValue(null, "ColID");
                            curHqZoneShowCont.mstrWidth = pullParser.getAttributeValue(null, "Width");
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String szCurEndTag = pullParser.getName();
                    if (szCurEndTag.equals("Zone"))
                    {
                        // Clearing the current zone keeps later Node tags from attaching to it.
                        curHqZoneInfo = null;
                    }
                    else if( szCurEndTag.equals("StkInfo") )
                    {
                        bStkInfo = false;
                    }
                    else if( szCurEndTag.equals("ShowCont") )
                    {
                        bShowCont = false;
                    }

                    break;
            }
            nEventType = pullParser.next();
        }
        return;
    }

    /**
     * These factories let outside code build inner-class objects, which need this enclosing
     * instance; none of them adds anything to the shared map.
     */
    public tdxHqZoneInfo CreateTdxHqZoneInfo()
    {
        return new tdxHqZoneInfo();
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    public static String FixNull(String szValue )
    {
        if( null==szValue )
            return "";
        return szValue;
    }

    public tdxHqZoneStkInfo CreateHqZoneStkInfo(
            int nSetCode, String szCode, String szName )
    {
        tdxHqZoneStkInfo hqZoneStkInfo = new tdxHqZoneStkInfo();
        // Example: nSetCode 1 becomes "1".
        hqZoneStkInfo.mstrSetCode=""+nSetCode;
        hqZoneStkInfo.mstrCode=szCode;
        hqZoneStkInfo.mstrName=szName;
        return hqZoneStkInfo;
    }

    public tdxHqZoneShowCont CreateHqZoneShowCont(
            String szName, String szWidth, String szColId )
    {
        tdxHqZoneShowCont hqZoneShowCont = new tdxHqZoneShowCont();
        hqZoneShowCont.mstrName=szName;
        hqZoneShowCont.mstrWidth=szWidth;
        hqZoneShowCont.mstrColID=szColId;
        return hqZoneShowCont;
    }
}
