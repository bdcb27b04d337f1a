/*
 * Loads industry names and their linked board codes from hqcfg/breedconst.xml into two static
 * maps, then answers lookups by stock ID and set code. Building an instance triggers the load, and
 * a static flag means only the first successful load parses the file. If the file is absent,
 * loading returns without setting the flag, and every lookup returns "". The parser keys each Node
 * as its group's ConstID, a plus sign, then the Node ID, and GetKey builds keys of the same form
 * from the numeric inputs so that lookups match.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.util.Xml;

import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxBreedconstUtil {
    public static HashMap<String,String> mMapTdxHy = new HashMap<String, String>();  // 行业
    /**
     * Uses the same keys as mMapTdxHy; the value is null when a Node has no BKCode attribute.
     */
    public static HashMap<String,String> mMapTdxHyBkCode = new HashMap<String, String>();  // 关联板块代码

    private static boolean mbLoadFlag = false;

    private Context mContext;
    public tdxBreedconstUtil()
    {
        LoadBreedHq();
    }

    public void LoadBreedHq(){
        if(mbLoadFlag) return;
        // A missing file is not an error here: the flag stays false, so a later instance checks
        // again.
        if (!tdxStaticFuns.isExist(tdxAndroidCore.GetUserPath() + "hqcfg/breedconst.xml")) {
            return;
        }
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(tdxAndroidCore.GetUserPath() + "hqcfg/breedconst.xml");
            LoadBreedConst(inStream);
            mbLoadFlag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(inStream !=null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * HK and US set codes use the raw ID, e.g. 123 gives "HKHY+123". Otherwise 123 gives
     * "TdxHY+T0123", while 80123 is at least 80000, so 80123 % 10000 = 123 gives "TdxRSHY+X0123".
     */
    private String GetKey(int nStockID,int nSetCode){
        if(tdxStaticFuns.IsHKStockDomain(nSetCode)) {
            return "HKHY"+ "+" + nStockID;
        }else if(tdxStaticFuns.IsMgStockDomain(nSetCode)){
            return "MGHY"+ "+" + nStockID;
        }
        if(nStockID < 80000){
            return "TdxHY" +"+"+String.format("T%04d", nStockID);
        }else{
            return"TdxRSHY" +"+"+String.format("X%04d", nStockID%10000);
        }
    }

    public String GetHyByID(int nStockID,int nSetCode) {
        // Returns "" rather than null both before loading and for an unknown key, so callers need
        // no null check.
        if(!mbLoadFlag) return "";
        String strKey = GetKey(nStockID, nSetCode);
        String strHy = mMapTdxHy.get(strKey);
        if(strHy != null){
            return strHy;
        }
        return "";
    }

    public String GetBkCodeByID(int nStockID,int nSetCode){
        if(!mbLoadFlag) return "";
        String strKey = GetKey(nStockID, nSetCode);
        String strBkCode = mMapTdxHyBkCode.get(strKey);
        // A Node stored with no BKCode has a null value here, so it also comes back as "".
        if(strBkCode != null){
            return strBkCode;
        }
        return "";
    }


    private void LoadBreedConst(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式        

        int eventType = parser.getEventType();

        String strConstID = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String strName = parser.getName();
                    if (strName.equals("ConstNodes")) {
                        // If ConstID is absent this is null, and string concatenation then puts
                        // "null" at the start of each key.
                        strConstID = parser.getAttributeValue(null, "ConstID");
                    }else if(strName.equals("Node")){
                        String strKey = strConstID+"+"+parser.getAttributeValue(null, "ID");
                        String strValue = parser.getAttributeValue(null, "Name");
                        String strBkCode = parser.getAttributeValue(null, "BKCode");
                        // A repeated key replaces the earlier name and board code.
                        mMapTdxHy.put(strKey,strValue);
                        mMapTdxHyBkCode.put(strKey, strBkCode);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    strName = parser.getName();
                    if(strName.equals("ConstNodes")){
                        // Cleared so that a Node outside any ConstNodes gets a key that starts
                        // with "+".
                        strConstID = "";
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

}
