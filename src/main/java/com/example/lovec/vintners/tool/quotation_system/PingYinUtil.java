package com.example.lovec.vintners.tool.quotation_system;

import com.example.control_library.sortlistview.CharacterParser;

/**
 * Pinyin of a product name, for letter order.
 */
public class PingYinUtil {

    public static String getPingYin(String text) {
        return CharacterParser.getInstance().getSelling(text);
    }
}
