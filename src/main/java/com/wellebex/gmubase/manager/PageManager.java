package com.wellebex.gmubase.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.wellebex.gmubase.widget.IHybridPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open pages (activities and fragments), newest last. The current page is the top of
 * the stack; back closes it.
 */
public class PageManager {
    /** Told when a back closes only the current page (index 0). */
    public interface PageBackIndex0Interface {
        void onReceivePageBackIndex0();
    }

    public PageBackIndex0Interface pageBackIndex0Listener;

    private final List<Object> pages = new ArrayList<>();
    private final List<String> pageIds = new ArrayList<>();
    private final List<PageInfoItem> records = new ArrayList<>();

    public synchronized void pushPage(Object page, String pageId, boolean cached) {
        int i = pages.indexOf(page);
        if (i >= 0) {
            pages.remove(i);
            pageIds.remove(i);
        }
        if (cached) {
            pages.add(page);
            pageIds.add(pageId);
        }
    }

    public synchronized void popPage(Object page) {
        int i = pages.indexOf(page);
        if (i >= 0) {
            pages.remove(i);
            pageIds.remove(i);
        }
    }

    public synchronized int getPageCount() {
        return pages.size();
    }

    public synchronized Object getPageAt(int index) {
        return pages.get(index);
    }

    public synchronized Object getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** The activity of the current page, whether the page is an activity or a fragment. */
    public synchronized Activity getCurrentActivity() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            Object p = pages.get(i);
            if (p instanceof Activity && !((Activity) p).isFinishing()) {
                return (Activity) p;
            }
            if (p instanceof Fragment && ((Fragment) p).getActivity() != null) {
                return ((Fragment) p).getActivity();
            }
            if (p instanceof android.app.Fragment && ((android.app.Fragment) p).getActivity() != null) {
                return ((android.app.Fragment) p).getActivity();
            }
        }
        return null;
    }

    public synchronized boolean canGoBack() {
        return pages.size() > 1;
    }

    /** A fragment that is on the stack but not shown. */
    public synchronized boolean isHiddenPage(Object page) {
        return page instanceof Fragment && ((Fragment) page).isHidden();
    }

    public synchronized void recordInfo(PageInfoItem item) {
        records.add(item);
    }

    public void back() {
        back(0);
    }

    /** Closes the current page and index more pages below it. */
    public void back(int index) {
        if (index == 0 && pageBackIndex0Listener != null) {
            pageBackIndex0Listener.onReceivePageBackIndex0();
            return;
        }
        for (int n = 0; n <= index; n++) {
            Object page = getCurrentPage();
            if (page == null) {
                return;
            }
            close(page);
        }
    }

    /** The title bar's back button on a page that does not handle it itself. */
    public void backButtonClick() {
        back(0);
    }

    private void close(Object page) {
        popPage(page);
        if (page instanceof IHybridPage) {
            ((IHybridPage) page).prepareToClose();
        }
        if (page instanceof Activity) {
            ((Activity) page).finish();
        } else if (page instanceof Fragment) {
            Fragment f = (Fragment) page;
            if (f.getActivity() != null) {
                if (f.getParentFragmentManager().getBackStackEntryCount() > 0) {
                    f.getParentFragmentManager().popBackStack();
                } else {
                    f.getActivity().finish();
                }
            }
        }
    }
}
