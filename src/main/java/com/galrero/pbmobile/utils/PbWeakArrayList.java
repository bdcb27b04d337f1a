package com.galrero.pbmobile.utils;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;

/**
 * List of weak references: it does not keep its entries (activities, listeners) alive; entries
 * that were collected read as null.
 */
public class PbWeakArrayList<T> extends AbstractList<T> {
    private final ArrayList<WeakReference<T>> mItems = new ArrayList<>();

    @Override
    public T get(int index) {
        return mItems.get(index).get();
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(int index, T element) {
        mItems.add(index, new WeakReference<>(element));
    }

    @Override
    public T remove(int index) {
        return mItems.remove(index).get();
    }
}
