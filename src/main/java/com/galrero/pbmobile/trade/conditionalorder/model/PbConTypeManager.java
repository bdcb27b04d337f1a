/*
 * Maps a conditional order type id to its entry and display title, using lists parsed from the
 * conditionEntry.json config file. The singleton's constructor reads and parses the whole file
 * once into mJsonObj, and each of the three list getters builds its list from the matching key the
 * first time it is asked. getPbConEntryEntityByType searches the "kaicang" list, then the
 * "pingcang" list, and otherwise builds a fresh entry that has a fixed title for four ids.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 此工具类只用于获取条件设置的类型key以及其名称，不做其他操作
 */
public class PbConTypeManager {
    private static final String TAG = "PbConEntryViewModel";
    private static PbConTypeManager instance;
    /**
     * Final and never null: an empty file yields an empty object, so every key lookup below gives
     * null instead of failing.
     */
    private final JSONObject mJsonObj;
    private ArrayList<PbConEntryEntity> mGaojiList;
    private ArrayList<PbConEntryEntity> mPingcangList;
    /**
     * Each list stays null until its getter runs; when its key is missing parseToList returns
     * null, so that getter parses again on each call and keeps returning null.
     */
    private ArrayList<PbConEntryEntity> mKaicangList;

    /**
     * Returns the title of whatever getPbConEntryEntityByType finds or builds, which is an empty
     * string for an id that is in neither list and is not one of the four fixed ids.
     */
    public String getPbConTypeNameByTypeId(int conditionType){
        PbConEntryEntity entryEntity = getPbConEntryEntityByType(conditionType);
        if(entryEntity != null){
            return entryEntity.getTitle();
        }
        return "";
    }

    /**
     * The first match wins, so an id present in both lists resolves to the "kaicang" entry, and
     * the "gaoji" list is not searched. Example: id 903 missing from both lists gives a new entry
     * with id 903 and its fixed title, while a missing id 5 gives id 5 with an empty title.
     */
    public PbConEntryEntity getPbConEntryEntityByType(int conditionType){
        // Calling the getter here makes sure the list has been parsed before the field is read
        // directly on the next line.
        if(getKaicangList() != null){
            PbConEntryEntity pbConEntryEntity = getPbConEntryEntityFromList(mKaicangList, conditionType);
            if(pbConEntryEntity != null){
                return pbConEntryEntity;
            }
        }

        if(getPingcangList() != null) {
            PbConEntryEntity pbConEntryEntity = getPbConEntryEntityFromList(mPingcangList, conditionType);
            if(pbConEntryEntity != null){
                return pbConEntryEntity;
            }
        }

        // Built fresh on every call and not stored, so two lookups of the same unlisted id return
        // different objects.
        PbConEntryEntity entity = new PbConEntryEntity();
        entity.setId(conditionType);
        String name = "";
        if(conditionType == 903){
            name = "止损止盈";
        }else if(conditionType == 904){
            name = "止损开仓/自动止损止盈";
        }else if(conditionType == 901){
            name = "画线下单";
        }else if(conditionType == 902){
            name = "保本单";
        }

        entity.setTitle(name);
        return entity;
    }

    private PbConEntryEntity getPbConEntryEntityFromList(ArrayList<PbConEntryEntity> list, int conditionType){
        if(list == null){
            return null;
        }

        for(PbConEntryEntity entity : list){
            if(entity.getId() == conditionType){
                return entity;
            }
        }

        return null;
    }

    public static PbConTypeManager getInstance(){
        if(instance == null){
            instance = new PbConTypeManager();
        }
        return instance;
    }

    private PbConTypeManager(){
        String readStr = readFromNative();
        if (!TextUtils.isEmpty(readStr)) {
            mJsonObj = (JSONObject) JSONValue.parse(readStr);
        } else {
            mJsonObj = new JSONObject();
        }
    }

    private String readFromNative() {
        PbFileService service = new PbFileService(PbGlobalData.getInstance().getContext());
        String path = PbGlobalData.getInstance().getPbresConfPathWithFileName("conditionEntry.json");
        return service.readFileWithPath(path);
    }

    public ArrayList<PbConEntryEntity> getKaicangList() {
        if (mKaicangList == null) {
            mKaicangList = parseToList((JSONArray) mJsonObj.get("kaicang"));
        }
        return mKaicangList;
    }

    public ArrayList<PbConEntryEntity> getPingcangList() {
        if (mPingcangList == null) {
            mPingcangList = parseToList((JSONArray) mJsonObj.get("pingcang"));
        }
        return mPingcangList;
    }

    public ArrayList<PbConEntryEntity> getGaojiList() {
        if (mGaojiList == null) {
            mGaojiList = parseToList((JSONArray) mJsonObj.get("gaoji"));
        }
        return mGaojiList;
    }

    /**
     * Returns null rather than an empty list when the key is absent, which is what the lookup
     * above checks for; null elements are skipped.
     */
    private ArrayList<PbConEntryEntity> parseToList(JSONArray array) {
        if (array == null) {
            return null;
        }

        ArrayList<PbConEntryEntity> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = (JSONObject) array.get(i);
            if (object != null) {
                PbConEntryEntity entity = new PbConEntryEntity();
                entity.setData(object);
                list.add(entity);
            }
        }
        return list;
    }

}
