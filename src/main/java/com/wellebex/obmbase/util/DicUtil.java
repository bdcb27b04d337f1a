package com.wellebex.obmbase.util;

import java.util.HashMap;
import java.util.Map;

/** Names of the certificate kinds (id_kind codes of the account-opening business). */
public class DicUtil {
    private static final Map<String, String> ID_KINDS = new HashMap<>();

    static {
        ID_KINDS.put("0", "身份证");
        ID_KINDS.put("1", "护照");
        ID_KINDS.put("2", "军官证");
        ID_KINDS.put("3", "士兵证");
        ID_KINDS.put("4", "港澳居民来往内地通行证");
        ID_KINDS.put("5", "户口本");
        ID_KINDS.put("6", "外国护照");
        ID_KINDS.put("G", "港澳台居民居住证");
        ID_KINDS.put("H", "台湾居民来往大陆通行证");
        ID_KINDS.put("I", "外国人永久居留身份证");
    }

    /** The kind's name; an unknown or empty code counts as the ID card. */
    public static String getIdkindName(String idKind) {
        String name = idKind == null ? null : ID_KINDS.get(idKind);
        return name == null ? "身份证" : name;
    }
}
