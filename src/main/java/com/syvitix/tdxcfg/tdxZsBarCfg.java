/*
 * Reads the user's hqcfg/zstoolbar.xml on demand into a list of types keyed by an ID string. Each
 * type holds a JSON array of entries with setcode, code, name and jc fields. GetZsJsArrByTypeID
 * calls LoadTdxZsToolbarCfg while nothing is loaded; that method opens the file and passes the
 * stream to LoadZsToolBar. LoadZsToolBar's pull-parser loop creates a TypeInfo per NodesLx element
 * and adds one JSON object per Item inside it. bLoaded stays true after a successful parse, and it
 * is reset to false when the file cannot be opened or parsed, so the next lookup retries.
 */
package com.syvitix.tdxcfg;

import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxZsBarCfg {
    /**
     * Types in document order; LoadZsToolBar clears the list before parsing, so retries do not
     * duplicate entries.
     */
    private ArrayList<TypeInfo> mTypeInfoList; //指数数据
    private boolean bLoaded = false;

    public static class TypeInfo {
        public String szTypeID;
        public JSONArray mJsArr; // 类型下面ID code信息

        public TypeInfo() {
            szTypeID = "";
            mJsArr = new JSONArray();
        }

        public void SetTypeID(String s_TypeID) {
            if (s_TypeID != null)
                this.szTypeID = s_TypeID;
        }

        /**
         * Arguments are raw attribute values and may be null; a null value leaves its key out,
         * except setcode, which defaults to 0.
         */
        public void AddData(String Setcode, String Code, String Name, String Jc){
            JSONObject jo = new JSONObject();
            try {
                jo.put("setcode", 0);
                if(Code!=null) jo.put("code", Code);
                if(Name!=null) jo.put("name", Name);
                if(Jc!=null) jo.put("jc", Jc);
                // Parsed last, so a non-numeric SetCode, which throws, still leaves code, name and
                // jc in the object with setcode 0. For example, Code="1" with SetCode="a" gives
                // {"setcode":0,"code":"1"}, and that object is still added.
                if(Setcode!=null) jo.put("setcode", Integer.parseInt(Setcode));
            }catch (Exception e){

            }

            AddZsJsObj(jo);
        }

        public void AddZsJsObj(JSONObject _jo){
            if(_jo != null)
                mJsArr.put(_jo);
        }
    }

    public tdxZsBarCfg() {
        mTypeInfoList = new ArrayList<TypeInfo>(0);
    }

    /**
     * When IDs repeat, the first matching type wins. A match returns the stored array itself, so a
     * caller's changes alter the cache; a null ID or no match returns a fresh empty array.
     */
    public JSONArray GetZsJsArrByTypeID(String s_TypeID){
        if (!bLoaded)
            LoadTdxZsToolbarCfg();
        JSONArray JsArr = new JSONArray();
        if( (s_TypeID != null) && (mTypeInfoList != null)){
            for (int i = 0; i < mTypeInfoList.size(); i++) {
                TypeInfo pInfo = mTypeInfoList.get(i);
                if((pInfo != null) && pInfo.szTypeID.contentEquals(s_TypeID)){
                    return pInfo.mJsArr;
                }
            }
        }
        return JsArr;
    }

    private boolean LoadTdxZsToolbarCfg(){
        bLoaded = true;
        String sDoc;
        // No existence check is made here; a missing file surfaces as the FileNotFoundException
        // below.
        sDoc = tdxAndroidCore.GetUserPath() + "hqcfg/zstoolbar.xml";

        InputStream fStream = null;
        FileInputStream fIn;
        try {
            fIn = new FileInputStream(sDoc);
            fStream = fIn;
            LoadZsToolBar(fIn);
        } catch (FileNotFoundException e) {
            bLoaded = false;
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            bLoaded = false;
            e.printStackTrace();
        } catch (IOException e) {
            bLoaded = false;
            e.printStackTrace();
        }finally {
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void LoadZsToolBar(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser pullParser = Xml.newPullParser();
        // 为Pull解释器设置要解析的XML数据
        pullParser.setInput(stream, "UTF-8");
        int event;
        mTypeInfoList.clear();
        event = pullParser.getEventType(); // 触发第一个事件
        TypeInfo pInfo = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String szTagName;
                    szTagName = pullParser.getName();
                    if (szTagName.equals("NodesLx")) {
                        // The ID attribute becomes the lookup key; if it is absent, SetTypeID
                        // keeps the constructor's default.
                        String sName = pullParser.getAttributeValue(null, "ID");
                        pInfo = new TypeInfo();
                        pInfo.SetTypeID(sName);
                    } else if (szTagName.equals("Item")) {
                        String sCode = pullParser.getAttributeValue(null, "Code");
                        String sName = pullParser.getAttributeValue(null, "Name");
                        String sJc = pullParser.getAttributeValue(null, "Jc");
                        String sSetcode = pullParser.getAttributeValue(null, "SetCode");
                        // Items that appear before any NodesLx, or after one has closed, have no
                        // TypeInfo and are dropped.
                        if (pInfo != null) {
                            pInfo.AddData(sSetcode, sCode, sName, sJc);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String szEndName;
                    szEndName = pullParser.getName();
                    // A type is stored only at its closing tag; for example, <NodesLx ID="1"><Item
                    // Code="1" Name="N" SetCode="2"/></NodesLx> stores type "1" with
                    // [{"setcode":2,"code":"1","name":"N"}].
                    if (szEndName.equals("NodesLx")) {
                        if ((mTypeInfoList != null) && (pInfo != null)) {
                            mTypeInfoList.add(pInfo);
                            pInfo = null;
                        }
                    }
                    break;
            }
            event = pullParser.next();
        }
    }

}
