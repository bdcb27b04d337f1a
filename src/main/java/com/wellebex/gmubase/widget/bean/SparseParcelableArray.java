package com.wellebex.gmubase.widget.bean;

import android.os.Parcelable;
import android.util.SparseArray;

/** Red-point marks of title bar menu items, by position; kept as a view tag. */
public class SparseParcelableArray extends SparseArray<Parcelable> {
}
