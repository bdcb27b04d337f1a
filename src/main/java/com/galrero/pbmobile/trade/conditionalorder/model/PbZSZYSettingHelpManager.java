/*
 * Loads help entries for a settings screen from a JSON file in the resource config directory and
 * serves them as a list. The lazily created singleton reads the file in its constructor. It takes
 * the array under the ZSZYSettingHelp key and turns each object into a PbConHelpEntity.
 * getEntityById then looks up an entry by id in any list of such entries.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbZSZYSettingHelpManager {
    private static PbZSZYSettingHelpManager sManager = null;
    private String version;
    private String versionDate;
    private ArrayList<PbConHelpEntity> linearList;

    public ArrayList<PbConHelpEntity> getLinearList() {
        // If the file was empty or unreadable, initData returns early and linearList stays null,
        // so this returns an empty list instead.
        if (linearList == null) {
            linearList = new ArrayList<>();
        }
        return linearList;
    }

    public static PbZSZYSettingHelpManager getInstance() {
        // Created on the first call and reused after that, so the file is read only once per
        // process.
        if (sManager == null) {
            sManager = new PbZSZYSettingHelpManager();
        }
        return sManager;
    }

    private PbZSZYSettingHelpManager() {
        initData();
    }

    private void initData() {

        String conditionJsonStr = readFromNative();
        if (TextUtils.isEmpty(conditionJsonStr)) {
            return;
        }
        // The parsed root is cast to a JSON object. A null result reaches parseConditionHelp,
        // which then leaves the list unset.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(conditionJsonStr);
        parseConditionHelp(jsonObject);
    }

    private ArrayList< PbConHelpEntity > parseToList(JSONArray objects) {
        if (objects != null) {
            ArrayList< PbConHelpEntity > entityArrayList = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                JSONObject item = (JSONObject) objects.get(i);
                // Null array elements are skipped, so the result can be shorter than the array. A
                // missing array gives an empty list.
                if (item != null) {
                    PbConHelpEntity entity = new PbConHelpEntity();
                    entity.setData(item);
                    entityArrayList.add(entity);
                }
            }
            return entityArrayList;
        }
        return new ArrayList<>();
    }

    private void parseConditionHelp(JSONObject jsonObject) {
        if (jsonObject != null) {
            ArrayList<PbConHelpEntity> list = parseToList((JSONArray) jsonObject.get("ZSZYSettingHelp"));
            // The list is rebuilt rather than appended to, so it holds exactly the file's entries
            // in file order.
            linearList = new ArrayList<>();
            linearList.addAll(list);
        }
    }
    private String readFromNative() {
        PbFileService filehandle = new PbFileService(PbGlobalData.getInstance().getContext());
        String strContent = filehandle
                .readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName("PbZSZYSettingInstructions.json"));
        return strContent;
    }

    public PbConHelpEntity getEntityById(List< PbConHelpEntity > entities, int id) {
        // A linear scan that returns the first entry whose id matches, so with duplicate ids the
        // earlier entry wins. It returns null when nothing matches.
        for (PbConHelpEntity entity : entities) {
            if (entity.id == id)
                return entity;
        }
        return null;
    }
}
