/*
 * Builds and saves, for each parent layout item, an ordered list of group ids and a map from group
 * id to that group's child items and hide flags. processItemInfo fills both maps once per parent
 * id. It first loads any saved order from the shared-preferences store named by KEY_HQDGCARD, then
 * groups the parent's children by their GroupName run parameter. tdxGetHqZoneSort writes the
 * current order as JSON, tdxSetHqZoneSort rewrites order and hide flags from JSON and stores them,
 * and tdxHqZoneSortRestoreDef drops the stored entry and rebuilds the groups from configuration.
 * All three build the groups on demand, and the two writers post a tdxResetHqdgSet notification
 * carrying the parent id.
 */
package com.syvitix.ViewV2;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布局分组工具类
 */
public class TdxViewLayoutGroupUtil
{
    /**
     * Created on the first getSingleInstance call; every caller then shares the two maps below.
     */
    private static TdxViewLayoutGroupUtil singleInstance = null;
    /**
     * Keyed by group id alone, not by parent id, so a group id that appears under two parents maps
     * to one shared ItemGroupInfo.
     */
    private HashMap<String, ItemGroupInfo> mMapGroupInfo;   //分组
    /**
     * Maps a parent id to its group ids in display order. A key present here means the parent has
     * already been processed, even when its list is empty.
     */
    private HashMap<String, ArrayList<String>> mMapGroupInfoList; //分组集合
    public final static String KEY_HQDGCARD = "__HQDGCARD__"; //分组配置的存储名
    /**
     * Suffix for children without a GroupName: under a parent with id P they fall into group
     * "P_NULLGROUPNAME".
     */
    public final static String NULL_GROUPNAME = "NULLGROUPNAME";
    public static TdxViewLayoutGroupUtil getSingleInstance()
    {
        if(singleInstance == null)
            singleInstance = new TdxViewLayoutGroupUtil();
        return singleInstance;
    }

    //首次加载时，遍历父节点的子节点建立分组
    public boolean processItemInfo(tdxItemInfo itemInfo)
    {
        // Returns false without touching the maps for a null item or one with no children;
        // otherwise returns true, including when the parent was processed before.
        if(itemInfo == null || itemInfo.mChildList == null || itemInfo.mChildList.size() == 0)
            return false;
        if(mMapGroupInfo == null)
            mMapGroupInfo = new HashMap<>();
        if(mMapGroupInfoList == null)
            mMapGroupInfoList = new HashMap<String, ArrayList<String>>();

        if(!mMapGroupInfoList.containsKey(itemInfo.mstrID)) {
            ArrayList<String>  list = new ArrayList<>();
            // The list is inserted before loadRecordGroupInfo runs, because that method looks the
            // list up and returns without loading when it is missing.
            mMapGroupInfoList.put(itemInfo.mstrID, list);

            ArrayList<String> listGroupInfo = mMapGroupInfoList.get(itemInfo.mstrID);
            loadRecordGroupInfo(itemInfo.mstrID);
            for (int i = 0; i < itemInfo.mChildList.size(); i++) {
                tdxItemInfo child = itemInfo.mChildList.get(i);
                String groupName = getItemGroupInfo(itemInfo, child);

                if (TextUtils.isEmpty(groupName))
                    continue;
                // Saved group ids loaded just above already sit in the list in stored order, so
                // groups found only in configuration are appended after them and duplicates are
                // skipped.
                if (!listGroupInfo.contains(groupName)) {
                    listGroupInfo.add(groupName);
                }

                // Groups restored from the saved record already exist here with their stored hide
                // flags, so only unseen ids get a fresh ItemGroupInfo.
                if (!mMapGroupInfo.containsKey(groupName)) {
                    ItemGroupInfo sGrop = new ItemGroupInfo(groupName);
                    mMapGroupInfo.put(groupName, sGrop);
                }
                mMapGroupInfo.get(groupName).addItemInfo(itemInfo, child);
            }
        }
        return true;
    }
    /**
     * Appends each stored groupid to the parent's list and puts a matching ItemGroupInfo, with
     * enablehide defaulting to 1 and hide to 0. Returns false when nothing is stored; on a JSON
     * error the trace is printed and groups parsed before the error stay in place.
     */
    private boolean loadRecordGroupInfo(String id)
    {
        if(TextUtils.isEmpty(id))
            return false;
        ArrayList<String>  list = mMapGroupInfoList.get(id);
        if(list == null)
            return false;
        final tdxSharedReferences shared = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity(), KEY_HQDGCARD);
        String value = shared.getStringValue(id);
        if(TextUtils.isEmpty(value))
            return false;

        try {
            JSONArray jsonArray = new JSONArray(value);
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject itemJ = jsonArray.getJSONObject(i);
                String groupID = itemJ.getString("groupid");
                String name = itemJ.optString("name");
                int enablehide = itemJ.optInt("enablehide",1);
                int hide = itemJ.optInt("hide",0);
                ItemGroupInfo item = new ItemGroupInfo(groupID,name,enablehide==1,hide==1) ;
                list.add(groupID);
                mMapGroupInfo.put(groupID,item);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    //获取一个item的分组信息
    public String getItemGroupInfo(tdxItemInfo itemInfo, tdxItemInfo child)
    {
        // A null child yields "", which callers skip. A missing GroupName falls back to the
        // parent-based default only when the parent is non-null; otherwise the result stays empty.
        if(child == null) return "";
        String groupName = child.getRunParamValue("GroupName");
        if(TextUtils.isEmpty(groupName) && itemInfo != null)
            groupName = itemInfo.mstrID+"_"+NULL_GROUPNAME;
        return groupName;
    }
    //通过父节点id 获取分组列表
    public ArrayList<String> getGroupNameListByID(String parentID)
    {
        // Returns the map's own list, not a copy, so changes made by a caller alter the stored
        // order.
        if(TextUtils.isEmpty(parentID))
            return null;
        if(mMapGroupInfoList != null && mMapGroupInfoList.containsKey(parentID))
            return mMapGroupInfoList.get(parentID);
        return null;
    }

    public ItemGroupInfo getItemGroupInfoByID(String groupID) {
        if(TextUtils.isEmpty(groupID))
            return null;
        if(mMapGroupInfo != null && mMapGroupInfo.containsKey(groupID))
            return mMapGroupInfo.get(groupID);
        return null;
    }

    /**
     * For parent "P" with one group the result looks like
     * {"P":[{"groupid":"G","name":"...","enablehide":1,"hide":0}]}. Returns "" for an empty id, an
     * unknown parent or no groups, and leaves out ids that have no map entry.
     */
    public String tdxGetHqZoneSort(String id) throws JSONException {
        if(TextUtils.isEmpty(id))
            return "";
        // Builds the groups from configuration when this parent has not been processed yet.
        if(mMapGroupInfoList == null || !mMapGroupInfoList.containsKey(id))
            processItemInfo(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(id));

        if(mMapGroupInfoList != null && mMapGroupInfoList.containsKey(id)){
            ArrayList<String>  list = mMapGroupInfoList.get(id);
            if(list.size() == 0)
                return "";
            JSONArray array = new JSONArray();
            for(int i=0;i<list.size();i++)
            {
                String groupID = list.get(i);
                if(TextUtils.isEmpty(groupID))
                    continue;
                ItemGroupInfo item =   mMapGroupInfo.get(groupID);
                if(item != null)
                    array.put(item.getJsonInfo());
            }

            JSONObject outJson = new JSONObject();
            outJson.put(id,array);
            return outJson.toString();
        }
        return "";
    }
    public void tdxSetHqZoneSort(String id, String sort) {
        if(TextUtils.isEmpty(id))
            return;
        //创建分组
        if(mMapGroupInfoList == null || !mMapGroupInfoList.containsKey(id)){
            processItemInfo(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(id));
        }

        final tdxSharedReferences shared = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity(), KEY_HQDGCARD);
        String currConfig = shared.getStringValue(id);
        // An incoming string identical to the stored one returns early, with nothing stored and no
        // notification.
        if(!TextUtils.isEmpty(currConfig) && TextUtils.equals(currConfig,sort))
            return;
        if(mMapGroupInfoList == null || mMapGroupInfo == null)
            return;

        try {
            ArrayList<String>  list = mMapGroupInfoList.get(id);
            if(list == null){
                list = new ArrayList<>();
                mMapGroupInfoList.put(id,list);
            }
            // The order is rebuilt from scratch out of sort. Groups left out of sort drop from the
            // order but stay in mMapGroupInfo.
            list.clear();

            // If sort fails to parse, the exception is caught after the list was already cleared,
            // and nothing is stored or notified.
            JSONArray jsonArray = new JSONArray(sort);
            JSONArray saveArray = new JSONArray();
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject itemJ = jsonArray.getJSONObject(i);
                String groupID = itemJ.getString("groupid");
                String name = itemJ.optString("name");
                int enablehide = itemJ.optInt("enablehide",1);
                int hide = itemJ.optInt("hide",0);
                // Only the hide flag is copied onto the existing group. The entry's name and
                // enablehide are stored as given but are not applied in memory.
                if(mMapGroupInfo.containsKey(groupID)) {
                    list.add(groupID);
                    saveArray.put(itemJ);
                    ItemGroupInfo item = mMapGroupInfo.get(groupID);
                    item.mHideFlag = hide==0?false:true;
                }
            }
            // Only entries with known group ids are stored, since loadRecordGroupInfo does not
            // filter them on a later load.
            shared.putValue(id,saveArray.toString());
            //通知刷新
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetHqdgSet",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when no record is stored, so a layout already at its default is neither
     * rebuilt nor notified.
     */
    public void tdxHqZoneSortRestoreDef(String id) {
        if(TextUtils.isEmpty(id))
            return;
        final tdxSharedReferences shared = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity(), KEY_HQDGCARD);
        String currConfig = shared.getStringValue(id);
        if(TextUtils.isEmpty(currConfig))
            return;

        // Removed first so that the processItemInfo call below loads no saved order for this
        // parent.
        shared.RemoveKey(id);
        if(mMapGroupInfoList == null || !mMapGroupInfoList.containsKey(id))
            processItemInfo(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(id));
        if(mMapGroupInfoList == null || mMapGroupInfo == null)
            return;
        tdxItemInfo item = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(id);
        if(item == null || item.mChildList == null)
            return;

        ArrayList<String>  itemg = mMapGroupInfoList.get(id);
        if(itemg == null){
            itemg = new ArrayList<>();
            mMapGroupInfoList.put(id,itemg);
        }
        itemg.clear();
        for (int i =0;i<item.mChildList.size();i++)
        {
            tdxItemInfo child = item.mChildList.get(i);
            String groupName = getItemGroupInfo(item, child);

            if(TextUtils.isEmpty(groupName))
                continue;
            if(!itemg.contains(groupName)){
                itemg.add(groupName);
                // Dropping the entry the first time a group reappears in the rebuilt list makes
                // the next step create a fresh ItemGroupInfo. This resets its hide flag and clears
                // the items added before, so children are not listed twice.
                mMapGroupInfo.remove(groupName);
            }

            if(!mMapGroupInfo.containsKey(groupName)){
                ItemGroupInfo sGrop = new ItemGroupInfo(groupName);
                mMapGroupInfo.put(groupName,sGrop);
            }
            mMapGroupInfo.get(groupName).addItemInfo(item, child);
        }
        //通知刷新
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetHqdgSet",id);
    }

    /**
     * Inner, non-static class tied to the util instance. It holds one group's id, display name,
     * hide settings and its children in configuration order.
     */
    public class ItemGroupInfo
    {
        protected String mGroupName;
        protected boolean mEnableGroupHide = true;
        protected  boolean mHideFlag = false;
        protected String mGroupID;
        protected ArrayList<tdxItemInfo> mListItem;

        /**
         * Reads the title and EnableGroupHide from the configuration item keyed by the group id;
         * an empty id becomes NULL_GROUPNAME. With no such item the name stays "" and hiding stays
         * enabled; with one, only the value "1" enables hiding.
         */
        public ItemGroupInfo(String groupID)
        {
            mGroupID = groupID;
            mGroupName = "";
            if(TextUtils.isEmpty(mGroupID)){
                mGroupID = NULL_GROUPNAME;
            }
            mListItem = new ArrayList<>();
            tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mGroupID);
            if(info != null){
                mGroupName = info.mstrTitle;
                String hideflag = info.getRunParamValue("EnableGroupHide");
                if(TextUtils.equals(hideflag,"1"))
                    mEnableGroupHide = true;
                else
                    mEnableGroupHide = false;
            }
        }

        /**
         * Used for saved records. When a configuration item with this id exists, its title
         * replaces the saved name.
         */
        public ItemGroupInfo(String groupID,String name, boolean enable, boolean hide) {
            mEnableGroupHide = enable;
            mHideFlag = hide;
            mGroupID = groupID;
            mGroupName = name;
            mListItem = new ArrayList<>();
            tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mGroupID);
            if(info != null){
                this.mGroupName = info.mstrTitle ;
            }
        }

        public String getGroupID()
        {
            return mGroupID;
        }

        public int getItemInfoNum()
        {
            if(mListItem.isEmpty())
                return 0;
            return mListItem.size();
        }

        /**
         * Returns null for any index outside 0 to size-1 instead of throwing.
         */
        public tdxItemInfo getItemInfoByIndex(int index)
        {
            if(mListItem.isEmpty())
                return null;
            if(index < 0 || index > mListItem.size() -1)
                return null;
            return mListItem.get(index);
        }

        /**
         * Recomputes the child's group and adds the child only when that equals this group's id,
         * so a call for a child of another group is ignored.
         */
        public void addItemInfo(tdxItemInfo itemInfo, tdxItemInfo child) {
            String groupName = getItemGroupInfo(itemInfo, child);
            if(TextUtils.isEmpty(groupName))
                return;
            if(!TextUtils.equals(groupName,mGroupID))
                return;
            mListItem.add(child);
        }
        /**
         * Uses the same keys and 1/0 encoding that loadRecordGroupInfo and tdxSetHqZoneSort read
         * back.
         */
        public JSONObject getJsonInfo() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("groupid",mGroupID);
            json.put("name",mGroupName );
            json.put("enablehide",mEnableGroupHide?1:0);
            json.put("hide",mHideFlag?1:0);
            return json;
        }
    }
}
