/*
 * Loads a two-level occupation list from a local JSON file read through the platform root view,
 * turns it into serializable beans, and offers helpers that work on that list by matching
 * first_id. getProfessionData builds the list, and every entry it builds carries at least one
 * second-level child with the first one preselected. getShowName reads the list to pick a display
 * name, while makeSelected sets selected flags on it in place and hands the same list back.
 */
package com.zaldetro.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionUtils {
    public static ArrayList<ProfessionBean> getProfessionData() {
        ArrayList<ProfessionBean> tempProfession = new ArrayList<ProfessionBean>();

        try {
            // Any exception from reading, parsing or casting is caught below and logged, and the
            // method still returns whatever entries were added before the failure, which may be
            // none.
            String professionStr = tdxAppFuncs.getInstance().GetRootView().GetLocalFile("cczq/professionData.json", "0", true);
            LogUtils.e("professionStr" + professionStr);
            JSONArray professionArray = JSONObject.parseArray(professionStr);
            LogUtils.e("profession" + JSONObject.toJSONString(professionArray));
            for (int i = 0; i < professionArray.size(); i++) {
                // Each element must be a JSON object; any other element throws here and ends the
                // loop for the remaining entries.
                JSONObject item = (JSONObject) professionArray.get(i);
                ProfessionBean professionBean = new ProfessionBean();
                professionBean.first_id = item.getString("first_id");
                professionBean.first_name = item.getString("first_name");
                List<SecondProfessionBean> second_profession = new ArrayList<ProfessionUtils.SecondProfessionBean>();
                JSONArray secondProfession = item.getJSONArray("second_profession");
                if (secondProfession != null
                        && secondProfession.size() > 0) {
                    for (int j = 0; j < secondProfession.size(); j++) {
                        JSONObject secProf = (JSONObject) secondProfession.get(j);
                        SecondProfessionBean secPro = new SecondProfessionBean();
                        secPro.second_name = secProf.getString("second_name");
                        second_profession.add(secPro);
                    }
                    // The first child is marked selected by default, so callers always find one
                    // selected choice per entry.
                    second_profession.get(0).selected = true;
                } else {
                    // With no second level, one child named after the first level is made, e.g.
                    // {"first_id":"3","first_name":"X"} yields a single selected child "X".
                    SecondProfessionBean s_fir = new SecondProfessionBean();
                    s_fir.second_name = item.getString("first_name");
                    s_fir.selected = true;
                    second_profession.add(s_fir);
                }
                professionBean.second_profession = second_profession;
                tempProfession.add(professionBean);
            }
        } catch (Exception e) {
            LogUtils.e("获取职业数据失败" + e.getLocalizedMessage());
        }

        return tempProfession;
    }

    public static class ProfessionBean implements Serializable {
        public String first_id;
        public String first_name;
        public boolean selected;
        public List<SecondProfessionBean> second_profession;

    }

    public static class SecondProfessionBean implements Serializable {
        public String second_name;
        public boolean selected;
    }

    /**
     * Returns "" when no entry matches professionId; on a match it returns showName if that is
     * non-empty and differs from first_name, else first_name. For entry ("3","X"), showName "Y"
     * gives "Y" and "" gives "X". The loop does not stop, so with duplicate ids the last match
     * wins.
     */
    public static String getShowName(String professionId,String showName, List<ProfessionBean> professionData) {
        String tempProfession = "";
        for (int i = 0; i < professionData.size(); i++) {
            ProfessionBean tempBean = professionData.get(i);
            if (TextUtils.equals(tempBean.first_id, professionId)) {
                tempProfession = tempBean.first_name;
                if (!TextUtils.isEmpty(showName)
                        && !TextUtils.equals(tempProfession, showName)) {
                    tempProfession = showName;
                }
            }
        }

        return tempProfession;
    }

    /**
     * Changes the beans of the list passed in and returns that same list; both arguments must be
     * non-empty, or the list comes back untouched.
     */
    public static List<ProfessionBean> makeSelected(String professionId, String showName, List<ProfessionBean> tempProfession) {

        if (TextUtils.isEmpty(professionId)
                || TextUtils.isEmpty(showName)) {
            return tempProfession;
        }

        for (int i = 0; i < tempProfession.size(); i++) {
            ProfessionBean tempBean = tempProfession.get(i);
            if (TextUtils.equals(tempBean.first_id, professionId)) {
                tempProfession.get(i).selected = true;
                List<SecondProfessionBean> second_profession = tempBean.second_profession;
                if (second_profession.size() > 0) {
                    for (int j = 0; j < second_profession.size(); j++) {
                        // Every child whose name equals showName is marked, and flags already set,
                        // such as the default on the first child, are left as they are.
                        if (TextUtils.equals(second_profession.get(j).second_name,showName)) {
                            second_profession.get(j).selected = true;
                            tempBean.second_profession = second_profession;
                        }
                    }
                }
            }
        }

        return tempProfession;
    }
}
