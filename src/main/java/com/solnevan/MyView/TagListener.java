/*
 * Callback interface that takes an integer type and a string value.
 */
package com.solnevan.MyView;

public interface TagListener {
    void TagClik(int type, String value);
}
