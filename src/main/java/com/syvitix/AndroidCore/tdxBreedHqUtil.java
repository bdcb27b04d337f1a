/*
 * Loads a per-breed-type column layout from hqcfg/breedhq.xml under the user path into one static
 * map shared by all instances. LoadBreedHq opens the file and passes the stream to LoadBreedHqCfg,
 * which walks pull-parser events. Each NodesLx element becomes a tdxBreedHq keyed by its ID
 * attribute, and each Item element inside it becomes a tdxBreedItem added to that group's list.
 * GetBreedHqByBreedType is static and only reads the map, so it returns null for every type until
 * LoadBreedHq has been called on some instance and the parse has succeeded.
 */
package com.syvitix.AndroidCore;

import android.util.Xml;

import com.syvitix.tdxUtil.tdxMiscUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxBreedHqUtil {

    /**
     * Keyed by the NodesLx ID attribute; a later group with the same ID replaces the earlier one.
     */
    public static HashMap<String, tdxBreedHq> mMapBreedHqCfg = new HashMap<String, tdxBreedHq>();//配置项
    /**
     * Set only after a parse with no exception, so a missing or bad file lets a later call try
     * again; groups stored before the error stay in the map.
     */
    private static boolean mbLoadFlag = false;
    public void LoadBreedHq(){
        if(mbLoadFlag) return;
        FileInputStream inStream = null;
        try {
           // The user path is joined with the relative name and no separator is added here.
           inStream = new FileInputStream(tdxAndroidCore.GetUserPath() + "hqcfg/breedhq.xml");
            LoadBreedHqCfg(inStream);
            mbLoadFlag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Runs whether or not parsing threw, so the stream is closed on every path once it has
            // been opened.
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
     * An attribute that is absent is passed to GetIntFromStr as null along with a default: 0 for
     * CanJy, Pos and ColID, and 6 for Width.
     */
    private void LoadBreedHqCfg(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式        

        int eventType = parser.getEventType();
        String strKey = null;
        tdxBreedItem breedItem = null;
        tdxBreedHq breedHq = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String strName = parser.getName();
                    // If ID is absent, strKey stays null and the group is dropped at its end tag.
                    if (strName.equals("NodesLx")) {
                        strKey = parser.getAttributeValue(null, "ID");
                        String bCanJy = parser.getAttributeValue(null, "CanJy");
                        breedHq = new tdxBreedHq(tdxMiscUtil.GetIntFromStr(bCanJy,0));
                    }else if(strName.equals("Item")){
                        // An Item is built even outside a NodesLx; it is dropped at its end tag
                        // because breedHq is then null.
                        breedItem = new tdxBreedItem();
                        breedItem.mstrName = parser.getAttributeValue(null, "Name");
                        String strPos = parser.getAttributeValue(null, "Pos");
                        String strColID = parser.getAttributeValue(null, "ColID");
                        String strWidth = parser.getAttributeValue(null, "Width");
                        breedItem.mPos = tdxMiscUtil.GetIntFromStr(strPos,0);
                        breedItem.mColID= tdxMiscUtil.GetIntFromStr(strColID,0);
                        breedItem.mWidth = tdxMiscUtil.GetIntFromStr(strWidth,6);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    strName = parser.getName();
                    if(strName.equals("NodesLx")){
                        if(strKey != null){
                            mMapBreedHqCfg.put(strKey, breedHq);
                        }
                        // Cleared so that Items after this group are not added to it.
                        breedHq = null;
                        strKey = null;
                    }else if(strName.equals("Item")){
                        if(breedHq != null){
                            if(breedItem != null){
                                breedHq.mListBreedItem.add(breedItem);
                            }
                        }
                        // Reset on every Item end tag so a finished item is never added twice.
                        breedItem = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * This is an inner class, so creating it needs an enclosing tdxBreedHqUtil instance, which is
     * why the parser is an instance method.
     */
    public class tdxBreedHq{
        public ArrayList<tdxBreedItem> mListBreedItem = new ArrayList<tdxBreedItem>();//项列表
        private boolean mbCanJy = false;
        public tdxBreedHq(){
            mbCanJy = false;
        }
        public tdxBreedHq(int nCanJy){
            // Any nonzero value counts as true; for example CanJy="2" parsed to 2 gives true, and
            // an absent CanJy falls back to 0, giving false.
            if(nCanJy == 0){
                mbCanJy = false;
            }else{
                mbCanJy = true;
            }
        }
        public boolean IsCanJy(){
            return mbCanJy;
        }
    }

    public  class tdxBreedItem{
        public String mstrName;//Name	名称
        public int mPos;//Pos	位置
        public int mColID;//ColID	列ID
        public int mWidth;//Width	宽度

        public tdxBreedItem(){
            // The parser always sets these from attributes, so Width defaults to 6 there, not to
            // this 0.
            this.mstrName = "";
            this.mPos = 0;
            this.mColID = 0;
            this.mWidth = 0;
        }

    }

    //按品种类型取配置，没有返回null
    public static tdxBreedHq GetBreedHqByBreedType(String strBreedType){
        // Both a null type and an unknown type return null; the map never holds a null key because
        // groups with no ID are skipped.
        if(strBreedType ==  null) return null;
        tdxBreedHq breedHq =  mMapBreedHqCfg.get(strBreedType);
        if(breedHq != null){
            return breedHq;
        }
        return null;
    }

}
