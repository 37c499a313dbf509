package com.commenframe.statichelper;

public class StringHelper {

    /**
     * The number in s, or 0 when s is empty or not a whole number.
     */
    public static long getLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * True when s holds an emoji: a character outside the basic plane, or one of the dingbat and
     * symbol blocks U+2600 to U+27BF.
     */
    public static boolean isOk(String s) {
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c > 0xFFFF || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }
}
