package com.wellebex.pdfviewer.util;

/**
 * Many some constants.<br/>
 * Default values:<br/>
 * <ul>
 *     <li>{@link #PART_SIZE}</li>
 *     <li>{@link #DEBUG_MODE}</li>
 *     <li>{@link #PRELOAD_COUNT}</li>
 *     <li>{@link #THUMBNAIL_RATIO}</li>
 * </ul>
 *
 */

public class Constants {
    /**
     * The size of part in which page will be divided to smaller divisions. The larger part size is
     * the more memory needs to be allocated. But if part size too small application performance will
     * be degraded.
     */
    public static float PART_SIZE = 256;

    /**
     * These limits are mutable statics, so changing them affects every viewer in the process.
     */
    public static class Pinch {
        public static float MAXIMUM_ZOOM = 10;
        public static float MINIMUM_ZOOM = 1f;
    }

    /**
     * Limits count cached parts, not bytes, so the memory they allow also grows with PART_SIZE.
     * Like the other values here they are non-final statics shared by the whole process; change
     * them before any view starts rendering.
     */
    public static class Cache {
        /**
         * Maximum parts handled by cache. Use it to handle memory allocation and avoid memory leaks.
         * The higher CACHE_SIZE the higher memory amount can be consumed by application.
         */
        public static int CACHE_SIZE = 120;
        /**
         * Maximum thumbnail parts handled by cache thread. The lower THUMBNAILS_CACHE_SIZE the more thumbnails will be removed from cache.
         * Avoid setting THUMBNAILS_CACHE_SIZE to a high value as it may cause memory problems.
         */
        public static int THUMBNAILS_CACHE_SIZE = 6;
    }

    /**
     * Show few log messages, set it to false for releases.
     */
    public static boolean DEBUG_MODE = false;

    /**
     * Shows pages which have to be preloaded. (Indexes are 0-based)
     * Should be possitive integer.
     */
    public static int PRELOAD_COUNT = 7;

    /**
     * Thumbnail ratio. Used for calculate size.
     */
    public static float THUMBNAIL_RATIO = 0.3f;


}
