package com.wellebex.gmubase.utils;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/** Resource ids looked up by name, 0 when missing. */
public class ResUtil {
    private static final AtomicInteger NEXT = new AtomicInteger();

    public static int getAnimId(Context context, String name) {
        return id(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getID(Context context, String name) {
        return id(context, name, "id");
    }

    /** A number unique in this process, for page ids. */
    public static int generateId() {
        return NEXT.incrementAndGet();
    }

    private static int id(Context context, String name, String type) {
        return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
