/* Stands in for Android-PickerView's ArrayWheelAdapter (com.bigkoo:pickerview, not served): the items of a wheel. */
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    /** length: the visible item count of the library's wheel; the stand-in shows every item. */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
