package com.zz.component;

/**
 * Told which section letter is pressed (show true) and when the press ends (show false).
 */
public interface SectionBarClickListener {
    void sectionBarClickListener(boolean show, String content);
}
