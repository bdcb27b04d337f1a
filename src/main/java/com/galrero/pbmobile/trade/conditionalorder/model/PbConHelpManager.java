/*
 * Loads the help text for conditional orders once, from the PbConditionInstructions.json config
 * file, and holds it in a lazily created singleton. The constructor reads the file, then
 * parseConditionHelp fills gridList from the "conditionType" array and builds linearList from a
 * header copied from the first grid entry followed by the "other" array. parseConditionIns pulls
 * four instruction strings from the top level. The getters hand out the stored lists themselves,
 * so callers share them, and getEntityById looks up an entry by id in whichever list the caller
 * passes.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.List;

public class PbConHelpManager {
    /**
     * Null until parsing succeeds; the list getters replace null with an empty list, so callers
     * never receive null.
     */
    private ArrayList<PbConHelpEntity> linearList;
    private ArrayList<PbConHelpEntity> gridList;
    private static PbConHelpManager sManager;
    /**
     * These four strings stay null when the file is empty or the keys are missing.
     */
    private String conditionSettingIns;
    private String conditionConfirmIns;
    private String stopProfitSettingIns;
    private String stopProfitConfirmIns;
    private String version;
    private String versionDate;

    public ArrayList<PbConHelpEntity> getLinearList() {
        if (linearList == null) {
            linearList = new ArrayList<>();
        }
        return linearList;
    }

    public ArrayList<PbConHelpEntity> getGridList() {
        if (gridList == null) {
            gridList = new ArrayList<>();
        }
        return gridList;
    }

    public String getConditionSettingIns() {
        return conditionSettingIns;
    }

    public String getConditionConfirmIns() {
        return conditionConfirmIns;
    }

    public String getStopProfitSettingIns() {
        return stopProfitSettingIns;
    }

    public String getStopProfitConfirmIns() {
        return stopProfitConfirmIns;
    }

    /**
     * Created on first call and then reused; the file is read only at that point, so later changes
     * to it are not seen.
     */
    public static PbConHelpManager getInstance() {
        if (sManager == null) {
            sManager = new PbConHelpManager();
        }
        return sManager;
    }

    private PbConHelpManager() {
        initData();
    }

    private void initData() {
        String readStr = readFileFromNative();
        // An empty or missing file leaves both lists and all four strings null; the list getters
        // still return empty lists.
        if (TextUtils.isEmpty(readStr)) {
            return;
        }
        net.minidev.json.JSONObject jsonObj = (net.minidev.json.JSONObject) net.minidev.json.JSONValue.parse(readStr);
        // The help lists sit under "conditionHelp" while the instruction strings are read from the
        // root object, so the two parsers receive different objects.
        net.minidev.json.JSONObject obj = (net.minidev.json.JSONObject) jsonObj.get("conditionHelp");
        parseConditionHelp(obj);
        parseConditionIns(jsonObj);
    }

    private void parseConditionIns(net.minidev.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            conditionSettingIns = jsonObject.getAsString("conditionSettingIns");
            conditionConfirmIns = jsonObject.getAsString("conditionConfirmIns");
            stopProfitSettingIns = jsonObject.getAsString("stopProfitSettingIns");
            stopProfitConfirmIns = jsonObject.getAsString("stopProfitConfirmIns");
        }
    }

    /**
     * Unlike the same-named method in PbConTypeManager, a missing array gives an empty list rather
     * than null, so parseConditionHelp can call addAll without checks. Null elements are skipped.
     */
    private ArrayList<PbConHelpEntity> parseToList(net.minidev.json.JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }

        ArrayList<PbConHelpEntity> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            net.minidev.json.JSONObject object = (net.minidev.json.JSONObject) array.get(i);
            if (object != null) {
                PbConHelpEntity entity = new PbConHelpEntity();
                entity.setData(object);
                list.add(entity);
            }
        }
        return list;
    }

    private void parseConditionHelp(net.minidev.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            ArrayList<PbConHelpEntity> list = parseToList((net.minidev.json.JSONArray) jsonObject.get("conditionType"));
            // Example: with three "conditionType" entries and two "other" entries, gridList holds
            // the three and linearList holds four, namely a header copying the first grid entry
            // followed by the two others.
            gridList = new ArrayList<>();
            gridList.addAll(list);
            PbConHelpEntity headerEntity = new PbConHelpEntity();
            if (!gridList.isEmpty()) {
                // The header copies the first grid entry's id, title and icon and shares its help
                // list; with an empty grid it stays a blank entity but is still added at index 0.
                headerEntity.setData(gridList.get(0));
            }
            ArrayList<PbConHelpEntity> otherList = parseToList((net.minidev.json.JSONArray) jsonObject.get("other"));
            linearList = new ArrayList<>();
            linearList.add(headerEntity);
            linearList.addAll(otherList);
        }
    }

    private String readFileFromNative() {
        PbFileService service = new PbFileService(PbGlobalData.getInstance().getContext());
        String path = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbConditionInstructions.json");
        return service.readFileWithPath(path);
    }

    /**
     * Linear search returning the first entry whose id matches, or null when none does; the list
     * itself must not be null.
     */
    public PbConHelpEntity getEntityById(List<PbConHelpEntity> list, int typeId) {
        for (PbConHelpEntity entity : list) {
            if(entity.id == typeId) {
                return entity;
            }
        }
        return null;
    }

}
