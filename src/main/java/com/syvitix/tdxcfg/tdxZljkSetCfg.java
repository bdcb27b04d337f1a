/*
 * Reads the user's hqcfg/zljkset.xml on demand into a list of named tabs, each holding named types
 * that carry up to 50 integer IDs. GetZljkTapList calls LoadTdxZljkSetCfg while nothing is loaded;
 * that method checks that the file exists, opens it and hands the stream to LoadZljkSet.
 * LoadZljkSet's pull-parser loop builds a ZljkTap per Nodes element, a TypeInfo per NodesLx inside
 * it, and an ID per Item inside that. The bLoaded flag stays true after a successful parse, so
 * later calls return the cached list. It drops back to false on a missing file or a read or parse
 * error, so the next call retries.
 */
package com.syvitix.tdxcfg;

import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxZljkSetCfg {
    /**
     * Tabs in document order; only LoadZljkSet fills this list, and it clears it first, so a
     * retried load does not duplicate entries.
     */
    private ArrayList<ZljkTap> mZljkTapList; // 主力监控数据
    private boolean bLoaded = false;

    public static class TypeInfo {
        public String szName;
        public int[] mIDArr; // 类型下面ID code信息
        /**
         * Count of filled slots in mIDArr; AddID keeps it within 0..mIDArr.length.
         */
        private int mIDArrLen;

        public TypeInfo() {
            szName = "";
            // Fixed capacity of 50; the array is never grown.
            mIDArr = new int[50];
            mIDArrLen = 0;
        }

        public void SetName(String s_Name) {
            if (s_Name != null)
                this.szName = s_Name;
        }

        /**
         * Input that does not parse as an int, such as "x", makes parseInt throw, and that ID is
         * skipped.
         */
        public void AddID(String s_ID) {
            if (s_ID == null)
                return;
            int iCode;
            try {
                iCode = Integer.parseInt(s_ID);
            } catch (Exception e) {
                return;
            }
            // Once 50 IDs are stored, further IDs are ignored rather than overflowing the array.
            if (mIDArr.length <= mIDArrLen)
                return;
            mIDArr[mIDArrLen] = iCode;
            mIDArrLen = mIDArrLen + 1;
        }

        /**
         * Callers should read only the first GetIDNum() entries of mIDArr; the remaining slots are
         * unused zeros.
         */
        public int GetIDNum() {
            if (mIDArr.length <= mIDArrLen)
                return mIDArr.length;
            else
                return mIDArrLen;
        }
    }

    public static class ZljkTap {
        public String szName;
        public ArrayList<TypeInfo> mTypeList;

        public ZljkTap(String _name) {
            szName = "";
            if (_name != null)
                szName = _name;
            mTypeList = new ArrayList<TypeInfo>(0);
        }

        public void ClearList() {
            if (mTypeList != null)
                mTypeList.clear();
        }

        public void AddData(TypeInfo _info) {
            if ((mTypeList == null) || (_info == null))
                return;
            mTypeList.add(_info);
        }
    }


    public tdxZljkSetCfg() {
        mZljkTapList = new ArrayList<ZljkTap>(0);
    }

    /**
     * Returns the live list, not a copy; while the file is missing, the list stays empty and every
     * call retries the load.
     */
    public ArrayList<ZljkTap> GetZljkTapList() {
        if (!bLoaded)
            LoadTdxZljkSetCfg();
        return mZljkTapList;
    }

    private boolean LoadTdxZljkSetCfg() {
        // Set before loading so that a successful parse leaves the cache marked loaded; each
        // failure path below resets it.
        bLoaded = true;
        String sDoc;
        sDoc = tdxAndroidCore.GetUserPath() + "hqcfg/zljkset.xml";
        boolean bIsFile;
        bIsFile = tdxStaticFuns.isExist(sDoc);
        if (!bIsFile) {
            bLoaded = false;
            return false;
        }
        FileInputStream fIn;
        InputStream fStream = null;
        try {
            fIn = new FileInputStream(sDoc);
            fStream = fIn;
            // If parsing throws midway, tabs already added stay in the list until a retry clears
            // it.
            LoadZljkSet(fIn);
        } catch (FileNotFoundException e) {
            bLoaded = false;
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            bLoaded = false;
            e.printStackTrace();
        } catch (IOException e) {
            bLoaded = false;
            e.printStackTrace();
        } finally {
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

    private void LoadZljkSet(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser pullParser = Xml.newPullParser();
        // 为Pull解释器设置要解析的XML数据
        pullParser.setInput(stream, "UTF-8");
        int event;
        // Example: <Nodes Name="A"><NodesLx Name="B"><Item ID="7"/><Item
        // ID="x"/></NodesLx></Nodes> yields one tab A with one type B whose only ID is 7.
        mZljkTapList.clear();
        event = pullParser.getEventType(); // 触发第一个事件
        ZljkTap pTap = null;
        TypeInfo pInfo = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String szTagName;
                    szTagName = pullParser.getName();
                    if (szTagName.equals("Nodes")) {
                        String sTopName = pullParser.getAttributeValue(null, "Name");
                        pTap = new ZljkTap(sTopName);
                    } else if (szTagName.equals("NodesLx")) {
                        String sName = pullParser.getAttributeValue(null, "Name");
                        pInfo = new TypeInfo();
                        pInfo.SetName(sName);
                    } else if (szTagName.equals("Item")) {
                        String sID = pullParser.getAttributeValue(null, "ID");
                        // An Item that appears before any NodesLx has no TypeInfo to receive it
                        // and is ignored.
                        if (pInfo != null) {
                            pInfo.AddID(sID);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String szEndName;
                    szEndName = pullParser.getName();
                    // A tab joins the list only at its closing tag, so a Nodes left unclosed at
                    // the end of the document is dropped.
                    if (szEndName.equals("Nodes")) {
                        if ((mZljkTapList != null) && (pTap != null)) {
                            mZljkTapList.add(pTap);
                            pTap = null;
                        }
                    } else if (szEndName.equals("NodesLx")) {
                        // A type is attached only while a Nodes tab is open; otherwise it is
                        // stored in no tab.
                        if ((pTap != null) && (pInfo != null)) {
                            pTap.AddData(pInfo);
                            pInfo = null;
                        }
                    }
                    break;
            }
            event = pullParser.next();
        }
    }
}
