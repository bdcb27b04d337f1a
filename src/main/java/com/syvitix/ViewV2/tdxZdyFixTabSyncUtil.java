/*
 * Keeps tab views that share a config ID in step and remembers the last chosen tab of each group
 * in shared preferences. Views join through addToMananger, keyed by mstrID and, when UseSort is
 * "1", also by mstrOriginalID. They leave through delToManager. Weak references that have been
 * cleared are pruned whenever a group list is walked. syncOper stores the clicked child's Action
 * and replays the click on the other views in the group, while getInitNoByItemInfo turns the
 * stored Action back into a tab index when a view first loads. An Action queued with
 * setRecordAction is written by the next getInitNoByItemInfo call before that call reads.
 */
package com.syvitix.ViewV2;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description：tdxZdyFixTabViewV2同步操作工具类(记录用户操作的标签功能标识Action)
 */
public class tdxZdyFixTabSyncUtil {
    /**
     * Created lazily on the first getSingleInstance call.
     */
    private static tdxZdyFixTabSyncUtil singleInstance;
    /**
     * Pending Action set by setRecordAction; it is cleared once recordAction stores it, or when
     * the item given to recordAction has no Action children.
     */
    private String mRecordAction = "";//需要记录的操作

    /**
     * Keyed by mstrID or mstrOriginalID; views are held weakly so this map does not keep them
     * alive.
     */
    private HashMap<String, ArrayList<WeakReference<tdxZdyFixTabViewV2>>> mFixTabManMap = new HashMap<>();
    private tdxSharedReferences mSharedRef;//用来记录用户上次操作的FixTab标签功能标识

    public static tdxZdyFixTabSyncUtil getSingleInstance() {
        if (singleInstance == null)
            singleInstance = new tdxZdyFixTabSyncUtil();
        return singleInstance;
    }

    public tdxZdyFixTabSyncUtil() {
        // The preferences file is named after this class. When PZXX SHOWMODE is 1, which is also
        // the default, saved choices are wiped on construction, so tabs start at index 0.
        mSharedRef = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity(), "tdxZdyFixTabSyncUtil");
        int mode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "SHOWMODE", 1);
        if (mode == 1) {
            mSharedRef.clearShareRefernces();
        }
    }

    /**
     * 是否需要记录操作FixTab标签
     *
     * @param info FixTab的ItemInfo信息
     */
    private boolean IsNeedRecordFixTab(tdxItemInfo info) {
        // An item qualifies only if at least one child has a non-empty Action run param; items
        // without such children are never registered, synced or restored.
        if (info != null && info.mChildList != null && info.mChildList.size() != 0) {
            for (int i = 0; i < info.mChildList.size(); i++) {
                String operator = info.mChildList.get(i).getRunParamValue("Action");
                if (!TextUtils.isEmpty(operator)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 指定位置的标签功能Action
     *
     * @param info FixTab的ItemInfo信息
     * @param no   第几个标签
     */
    private String GetActionByNo(tdxItemInfo info, int no) {
        // A negative or out-of-range no yields an empty string, which callers treat as no Action.
        if (info != null && info.mChildList != null && info.mChildList.size() != 0 && no >= 0 && no < info.mChildList.size()) {
            return info.mChildList.get(no).getRunParamValue("Action");
        }
        return "";
    }

    /**
     * 添加到管理器中
     *
     * @param info    FixTab的ItemInfo信息
     * @param fixTabV FixTabView对象
     * @return 1：添加成功，0：添加失败(不记录的FixTab)
     */
    public int addToMananger(tdxItemInfo info, tdxZdyFixTabViewV2 fixTabV) {
        if (IsNeedRecordFixTab(info) && fixTabV != null) {
            ArrayList<WeakReference<tdxZdyFixTabViewV2>> list = null;
            // On the first registration for an mstrID with UseSort "1" and an existing original
            // group, the new ID reuses that list so sorted and original pages sync together;
            // otherwise the ID gets a fresh list.
            if (!mFixTabManMap.containsKey(info.mstrID)) {
                list = info.getRunParamValue("UseSort").equals("1") && mFixTabManMap.containsKey(info.mstrOriginalID)
                        ? mFixTabManMap.get(info.mstrOriginalID) : new ArrayList<WeakReference<tdxZdyFixTabViewV2>>();
                mFixTabManMap.put(info.mstrID, list);
            }
            // Ensures mstrOriginalID maps to a list when UseSort is "1", reusing the list just
            // created when there is one.
            if (info.getRunParamValue("UseSort").equals("1") && !mFixTabManMap.containsKey(info.mstrOriginalID)) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                mFixTabManMap.put(info.mstrOriginalID, list);
            }
            // The mstrID was already registered, so its existing list is used.
            if (list == null) {//是同一套页面，公用一个list容器
                list = mFixTabManMap.get(info.mstrID);
            }
            // Drops collected views and any older view with the same GetPreFixTabView, so a
            // re-created view for the same source page replaces its predecessor instead of adding
            // to the list.
            Iterator<WeakReference<tdxZdyFixTabViewV2>> iterator = list.iterator();
            while (iterator.hasNext()) {
                WeakReference<tdxZdyFixTabViewV2> next = iterator.next();
                if (next == null || next.get() == null) {
                    iterator.remove();
                } else {
                    //移除源标签页相同的旧实例
                    if (next.get().GetPreFixTabView() != null && fixTabV.GetPreFixTabView() != null
                            && next.get().GetPreFixTabView() == fixTabV.GetPreFixTabView()) {
                        iterator.remove();
                    }
                }
            }
            list.add(new WeakReference<>(fixTabV));
            return 1;
        }
        return 0;
    }

    /**
     * 从管理器中删除
     *
     * @param fixTabV FixTabView对象
     */
    public void delToManager(tdxZdyFixTabViewV2 fixTabV) {
        // Scans every group because a view may be listed under both mstrID and mstrOriginalID;
        // emptied lists stay in the map.
        if (fixTabV == null) return;
        Iterator<Map.Entry<String, ArrayList<WeakReference<tdxZdyFixTabViewV2>>>> iterator = mFixTabManMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<WeakReference<tdxZdyFixTabViewV2>>> next = iterator.next();
            ArrayList<WeakReference<tdxZdyFixTabViewV2>> list = next.getValue();
            Iterator<WeakReference<tdxZdyFixTabViewV2>> iterator1 = list.iterator();
            while (iterator1.hasNext()) {
                WeakReference<tdxZdyFixTabViewV2> next1 = iterator1.next();
                if (next1 == null || next1.get() == null) {
                    iterator1.remove();
                } else {
                    if (next1.get().equals(fixTabV)) {
                        iterator1.remove();
                    }
                }
            }
        }
    }

    /**
     * 对FixTab进行同步操作
     *
     * @param info  FixTab的ItemInfo信息
     * @param fixtV FixTabView对象
     * @param no     第几个标签
     */
    public void syncOper(tdxItemInfo info, tdxZdyFixTabViewV2 fixtV, int no) {
        if (IsNeedRecordFixTab(info) && fixtV != null) {
            // UseSort "1" groups are synced and stored under mstrOriginalID, and the others under
            // mstrID; a group that is not registered yet returns without storing anything.
            if (info.getRunParamValue("UseSort").equals("1")) {
                if (!mFixTabManMap.containsKey(info.mstrOriginalID)) {
                    return;
                }
                String action = GetActionByNo(info, no);
                // In this branch an empty Action leaves the stored value alone, unlike the other
                // branch, which clears it.
                if (!TextUtils.isEmpty(action)) {
                    mSharedRef.putValue(info.mstrOriginalID, action);//记录用户操作
                    Iterator<WeakReference<tdxZdyFixTabViewV2>> iterator = mFixTabManMap.get(info.mstrOriginalID).iterator();
                    while (iterator.hasNext()) {
                        WeakReference<tdxZdyFixTabViewV2> next = iterator.next();
                        if (next == null || next.get() == null) {
                            iterator.remove();
                        } else {
                            // Skips the caller so the click is not replayed on the view that
                            // produced it; every other live view receives the same index no.
                            if (next.get() == fixtV) {
                                continue;
                            }
                            next.get().processSyncClick(no);
                        }
                    }
                }
            } else {
                if (!mFixTabManMap.containsKey(info.mstrID)) {
                    return;
                }
                String action = GetActionByNo(info, no);
                if (!TextUtils.isEmpty(action)) {
                    mSharedRef.putValue(info.mstrID, action);//记录用户操作
                    Iterator<WeakReference<tdxZdyFixTabViewV2>> iterator = mFixTabManMap.get(info.mstrID).iterator();
                    while (iterator.hasNext()) {
                        WeakReference<tdxZdyFixTabViewV2> next = iterator.next();
                        if (next == null || next.get() == null) {
                            iterator.remove();
                        } else {
                            if (next.get() == fixtV) {
                                continue;
                            }
                            next.get().processSyncClick(no);
                        }
                    }
                }else {
                    // Storing an empty string makes getInitNoByItemInfo fall back to index 0 next
                    // time.
                    mSharedRef.putValue(info.mstrID,"");//清除记录
                }
            }

        }
    }

    /**
     * 获取FixTabView类初次加载时，需要选中标签的序号
     *
     * @param info FixTabView的ItemInfo信息
     * @return no 第几个标签
     */
    public int getInitNoByItemInfo(tdxItemInfo info) {
        // Non-recordable items start at 0. recordAction runs first so that a pending Action takes
        // effect in this call. The stored Action is matched to the first child with an equal
        // Action; for example, children with Actions A, B and C and a stored B return 1. No match,
        // an empty value or any exception returns 0.
        if (!IsNeedRecordFixTab(info))
            return 0;
        recordAction(info);
        try {
            String action = "";
            if (info.getRunParamValue("UseSort").equals("1")) {
                action = mSharedRef.getStringValue(info.mstrOriginalID);
            } else {
                action = mSharedRef.getStringValue(info.mstrID);
            }
            if (TextUtils.isEmpty(action)) {
                return 0;
            } else {
                for (int i = 0; i < info.mChildList.size(); i++) {
                    if (TextUtils.equals(info.mChildList.get(i).getRunParamValue("Action"), action)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public void setRecordAction(String recordAction) {
        mRecordAction = recordAction;
    }

    /**
     * 记录指定的Action
     */
    private void recordAction(tdxItemInfo info) {
        // If the item has no Action children, the pending value is dropped. If no child matches,
        // it stays pending for a later item.
        if (TextUtils.isEmpty(mRecordAction)) return;
        if (!IsNeedRecordFixTab(info)) {
            mRecordAction = "";
            return;
        }
        for (int i = 0; i < info.mChildList.size(); i++) {
            if (!TextUtils.equals(info.mChildList.get(i).getRunParamValue("Action"), mRecordAction)) {
                continue;
            }
            if (info.getRunParamValue("UseSort").equals("1")) {
                mSharedRef.putValue(info.mstrOriginalID, mRecordAction);
            } else {
                mSharedRef.putValue(info.mstrID, mRecordAction);
            }
            mRecordAction = "";
            break;
        }
    }

}
