package com.galrero.pbmobile.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * List of weak references: it does not keep its entries (activities, listeners) alive; entries
 * that were collected read as null.
 */
public class PbWeakArrayList<T> {
    private final ArrayList<WeakReference<T>> mItems = new ArrayList<>();

    public void addWeak(T item) {
        mItems.add(new WeakReference<>(item));
    }

    public T getWeak(int index) {
        return mItems.get(index).get();
    }

    public int weakSize() {
        return mItems.size();
    }
}
