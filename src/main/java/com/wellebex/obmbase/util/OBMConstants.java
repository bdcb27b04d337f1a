package com.wellebex.obmbase.util;

/** Paths of the liveness engine's license and model files, set by HSOBMManager. */
public class OBMConstants {
    public static String ST_LICENSE_PATH = "";
    public static String ST_MODEL_ALIGN_PATH = "";
    public static String ST_MODEL_AUGUST_PATH = "";
    public static String ST_MODEL_EYESTATE_PATH = "";
    public static String ST_MODEL_HEADPOSE_PATH = "";
    public static String ST_MODEL_HUNTER_PATH = "";
    public static String ST_MODEL_PAGEANT_PATH = "";
    public static String ST_MODEL_RGB_GENERAL_PATH = "";
}
