/*
 * Turns a JSON help entry into an entry entity plus a tree of question, answer and image nodes.
 * setData(JSONObject) lets the superclass read the shared entry fields, then builds helpDesList
 * from the "helpDes" array. Each HelpDesEntity reads its own strings and recurses into its own
 * nested "helpDes" array, so the tree can be any depth. toString walks the same tree through the
 * two convert methods.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import java.util.ArrayList;

public class PbConHelpEntity extends PbConEntryEntity {
    /**
     * Stays null when the JSON has no "helpDes" key but is empty for an empty array, so callers
     * and convertHelpListTOString must handle both.
     */
    public ArrayList<HelpDesEntity> helpDesList;

    /**
     * The superclass reads the shared entry fields first; only the "helpDes" array is handled
     * here.
     */
    @Override
    public void setData(net.minidev.json.JSONObject jsonObject) {
        super.setData(jsonObject);
        net.minidev.json.JSONArray array = (net.minidev.json.JSONArray) jsonObject.get("helpDes");
        if (array != null) {
            helpDesList = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                net.minidev.json.JSONObject helpDesJsonObject = (net.minidev.json.JSONObject) array.get(i);
                // Null array elements are skipped, so the list can be shorter than the array; an
                // element that is not a JSON object fails the cast instead.
                if (helpDesJsonObject != null) {
                    HelpDesEntity helpDesEntity = new HelpDesEntity();
                    helpDesEntity.setData(helpDesJsonObject);
                    helpDesList.add(helpDesEntity);
                }
            }
        }
    }

    /**
     * Copies id, title, icon and the list reference from another entity; the list is shared, not
     * duplicated, so changes made through either entity show in both.
     */
    public void setData(PbConHelpEntity other) {
        this.id = other.id;
        this.title = other.title;
        this.icon = other.icon;
        this.helpDesList = other.helpDesList;
    }

    public void setHelpDesList(ArrayList<HelpDesEntity> helpDesList) {
        this.helpDesList = helpDesList;
    }

    @Override
    public String toString() {
        return "PbConHelpEntity{" +
                ", helpDesList2=" + convertHelpListTOString() +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", des='" + des + '\'' +
                '}';
    }

    /**
     * Puts a newline after each child's toString, so two children give two lines; a null list
     * gives an empty string.
     */
    public String convertHelpListTOString() {
        if (helpDesList == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (HelpDesEntity helpDesEntity : helpDesList) {
            sb.append(helpDesEntity.toString()).append("\n");
        }
        return sb.toString();
    }

    /**
     * 描述信息实体
     */
    public static class HelpDesEntity {
        public String question;
        public String answer;
        public String image;
        /**
         * Child nodes from this node's own "helpDes" array; null when that key is missing, which
         * is where the recursion stops.
         */
        public ArrayList<HelpDesEntity> helpList2;

        public void setData(net.minidev.json.JSONObject jsonObject) {
            // json-smart's getAsString gives null for a missing key, so each of these three fields
            // can be null.
            question = jsonObject.getAsString("question");
            answer = jsonObject.getAsString("answer");
            image = jsonObject.getAsString("image");

            net.minidev.json.JSONArray array = (net.minidev.json.JSONArray) jsonObject.get("helpDes");
            if (array != null) {
                helpList2 = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    net.minidev.json.JSONObject helpDesJsonObject = (net.minidev.json.JSONObject) array.get(i);
                    if (helpDesJsonObject != null) {
                        HelpDesEntity helpDesEntity = new HelpDesEntity();
                        helpDesEntity.setData(helpDesJsonObject);
                        helpList2.add(helpDesEntity);
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "HelpDesEntity{" +
                    "question='" + question + '\'' +
                    ", answer='" + answer + '\'' +
                    ", image='" + image + '\'' +
                    ", helpList2=" + convertHelpList2TOString() +
                    '}';
        }

        public String convertHelpList2TOString() {
            if (helpList2 == null) {
                return "";
            }
            StringBuffer sb = new StringBuffer();
            for (HelpDesEntity helpDesEntity : helpList2) {
                sb.append(helpDesEntity.toString()).append("\n");
            }
            return sb.toString();
        }
    }
}
