package com.android.nnb.util;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese names (for sorting and the alphabet index of the city list), through ICU's
 * Han-Latin transliteration.
 */
public class DigitUtil {

    private static Transliterator transliterator;

    /** Full pinyin in capitals without tones, e.g. "银川市" gives "YINCHUANSHI". */
    public static String getPinYin(String text) {
        if (text == null) return "";
        // Built once on first use and reused for later calls.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        // The transliteration separates syllables with spaces, and removing them leaves one run of
        // capitals.
        return transliterator.transliterate(text).replace(" ", "");
    }

    /** The initial letter (A to Z) of the pinyin, or "#" when it does not start with a letter. */
    public static String getPinYinFirst(String text) {
        String pinyin = getPinYin(text);
        // Null, empty, or digit- and symbol-led names all fall under "#".
        if (pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.substring(0, 1);
        }
        return "#";
    }
}
