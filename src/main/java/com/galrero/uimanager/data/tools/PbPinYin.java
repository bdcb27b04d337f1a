package com.galrero.uimanager.data.tools;

/**
 * The initial (lower-case letter) of a Chinese character's pinyin; the character itself when it
 * has none.
 */
public class PbPinYin {
    public static char pinyinFirstLetter(char ch) {
        String p = PbChineseToPinyinHelper.getInstance().convert(String.valueOf(ch));
        char c = p.isEmpty() ? ch : p.charAt(0);
        return c >= 'a' && c <= 'z' ? c : ch;
    }
}
