package com.galrero.uimanager.data.tools;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Pinyin of Chinese text (lower case, without tones), through the platform's Han-Latin
 * transliteration; characters it cannot convert are kept.
 */
public class PbChineseToPinyinHelper {
    private static PbChineseToPinyinHelper instance;
    private Transliterator transliterator;

    public static synchronized PbChineseToPinyinHelper getInstance() {
        if (instance == null) {
            instance = new PbChineseToPinyinHelper();
        }
        return instance;
    }

    private PbChineseToPinyinHelper() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        } catch (Throwable ignored) {
        }
    }

    /** Pinyin of each character run together, e.g. "黄金" gives "huangjin". */
    public String convert(String text) {
        return getPinyin(text);
    }

    public synchronized String getPinyin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String p : getPinYinList(text)) sb.append(p);
        return sb.toString();
    }

    /** The pinyin of each character of the text in turn. */
    public synchronized ArrayList<String> getPinYinList(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) return list;
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            String p = transliterator == null ? ch : transliterator.transliterate(ch).replace(" ", "");
            list.add(p.isEmpty() ? ch : p);
        }
        return list;
    }
}
