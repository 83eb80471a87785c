// Stand-in for the unserved pinyin helper com.pinyin.core.util.PinyinConverter; hands on to pinyin4j.
package com.pinyin.core.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinConverter {

    /** Pinyin of a Chinese character without tone (first reading); any other character as itself. */
    public static String toPinyin(char c) {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (readings == null || readings.length == 0) {
            return String.valueOf(c);
        }
        return readings[0].replaceAll("[0-9]", "");
    }
}
