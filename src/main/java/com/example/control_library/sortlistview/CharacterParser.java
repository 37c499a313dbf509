/*
 * Converts text to pinyin through pinyin4j with one shared format that is set up once: lower case,
 * no tone marks, and ü written as v. getSelling handles the text one char at a time and joins the
 * results.
 */
package com.example.control_library.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Each Chinese character becomes its (first) lower-case pinyin without tone; other characters
     * stay as they are. "茅台a1" gives "maotaia1".
     */
    public String getSelling(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text throws NullPointerException here, and an empty text gives an empty string.
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The checked exception is rethrown unchecked, so getSelling need not declare it.
                throw new IllegalStateException(e);
            }
            // A null or empty array, as for Latin letters and digits, keeps the original
            // character.
            sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
        }
        return sb.toString();
    }
}
