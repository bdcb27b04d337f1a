/*
 * Keeps an app-wide list of live activities in creation order and finishes activities either to
 * cap the list's length or to return to an anchor activity. One shared instance is created through
 * a holder class on the first getInstance call. App's lifecycle callbacks add each created
 * activity and remove each destroyed one, so the list follows the activity stack. The anchor is
 * matched by hashCode, and the trimming and anchor methods never finish an activity whose class
 * name contains ".TdxAndroidActivity".
 */
package com.syvitix.AndroidCore;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackUtil {

    /**
     * Index 0 holds the oldest activity and the newest is last.
     */
    List<Activity> activityList = new ArrayList<>();

    private ActivityStackUtil() {
    }

    static class ViewHolder {
        private static ActivityStackUtil instance = new ActivityStackUtil();
    }

    public static ActivityStackUtil getInstance() {
        return ViewHolder.instance;
    }

    /**
     * Trimming runs after each add, and each call finishes at most one older activity.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
        finishOverLoadActivity();
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Does nothing until a limit of at least MIN_VCCOUNT is loaded, so the default of 0 turns
     * trimming off. Index 0 is always kept. The scan finishes and drops the first later entry that
     * is neither the anchor nor a TdxAndroidActivity, then stops. With a limit of 6 and 9 entries,
     * index 1 is dropped if it is eligible, leaving 8. Once the list holds at most limit+2
     * entries, a protected entry at index 1 ends the scan with nothing removed.
     */
    private void finishOverLoadActivity() {
        if (maxVCCountInNavigation < MIN_VCCOUNT) {
            return;
        }
        if (activityList.size() > maxVCCountInNavigation + 1) {
            for (int i = 1; i < activityList.size(); i++) {
                Activity activityShould = activityList.get(i);
                if (activityShould == null) {
                    break;
                }
                if (activityShould.hashCode() != activityHashCode &&
                        !activityShould.getClass().getName().contains(".TdxAndroidActivity")) {
                    activityShould.finish();
                    activityList.remove(activityShould);
                    break;
                }
                if (activityList.size() <= maxVCCountInNavigation + 2) {
                    break;
                }
            }
        }
    }

    // 锚点Activity的hashCode，返回时据此找到对应的Activity
    int activityHashCode = 0;

    public void setAnchorPoint(int hashCode) {
        this.activityHashCode = hashCode;
    }

    /**
     * A stored value of zero means no anchor is set. Otherwise this returns true only while an
     * activity with that hashCode is still in the list.
     */
    public boolean hasAnchorPoint() {
        if (activityHashCode == 0) {
            return false;
        }

        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (activity.hashCode() == activityHashCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks from the newest entry down and finishes each activity until it reaches the anchor or a
     * TdxAndroidActivity, which is kept. Entries leave the list only later, when their destroy
     * callback calls removeActivity.
     */
    public void finishToAnchorPointActivity() {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity act = activityList.get(i);
            if (act.hashCode() == activityHashCode ||
                    act.getClass().getName().contains(".TdxAndroidActivity")) {
                break;
            } else {
                act.finish();
            }
        }
    }

    /**
     * Finishes every activity without removing it; the list empties as each destroy callback
     * arrives.
     */
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    private static final int MIN_VCCOUNT = 6;
    private int maxVCCountInNavigation = 0;

    /**
     * Trimming has no effect until this is called, because the limit stays 0. The configured value
     * replaces it, and 0 is used when the setting is absent.
     */
    public void loadMaxVCCountInNavigation() {
        maxVCCountInNavigation = tdxAppFuncs.getInstance().GetQsCfgIntFrame("MaxVCCountInNavigation", 0);
    }

}
