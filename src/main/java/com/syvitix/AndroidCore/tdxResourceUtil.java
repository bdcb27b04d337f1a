/*
 * Looks up resource IDs by name with Resources.getIdentifier, one method per resource type
 * (layout, string, drawable, style, id, color, array, anim, raw). Each method searches the
 * context's own package while ZDYPACKAGENAME is null or empty, and the named package otherwise.
 * Like getIdentifier, each returns 0 when nothing matches, so callers must check for 0.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

/**
 * ZDYPACKAGENAME is static and public, so setting it once changes the package used by every later
 * lookup in all these methods.
 */
public class tdxResourceUtil {

    //自定义资源包名,非空时按此包名查找资源
    public static String ZDYPACKAGENAME = "";

    /**
     * Example: with ZDYPACKAGENAME empty, getLayoutId(ctx, "main") resolves the layout named main
     * in ctx.getPackageName(). After ZDYPACKAGENAME is set to another package, the same call
     * searches that package instead.
     */
    public static int getLayoutId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "layout", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "layout", ZDYPACKAGENAME);
    }

    public static int getStringId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "string", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "string", ZDYPACKAGENAME);
    }

    public static int getDrawableId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "drawable", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "drawable", ZDYPACKAGENAME);
    }

    public static int getStyleId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "style", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "style", ZDYPACKAGENAME);
    }

    /**
     * The "id" type resolves view IDs declared in layouts or id resources.
     */
    public static int getId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "id", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "id", ZDYPACKAGENAME);
    }

    public static int getColorId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "color", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "color", ZDYPACKAGENAME);
    }

    public static int getArrayId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "array", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "array", ZDYPACKAGENAME);
    }

    public static int getAnimId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "anim", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "anim", ZDYPACKAGENAME);
    }

    /**
     * No result is cached, so each call repeats the name lookup.
     */
    public static int getRawId(Context ctx, String szId)
    {
        if( ZDYPACKAGENAME == null || ZDYPACKAGENAME.isEmpty() )
            return ctx.getResources().getIdentifier( szId, "raw", ctx.getPackageName());
        else
            return ctx.getResources().getIdentifier( szId, "raw", ZDYPACKAGENAME);
    }
}
