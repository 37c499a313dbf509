/*
 * Stands in for Android-PickerView's WheelView (com.bigkoo:pickerview, not served): a list of the adapter's items
 * (their toString); tapping one makes it the current item and tells the listener.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    private int current;
    private com.bigkoo.pickerview.listener.OnItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current = position;
                // The listener fires only on a tap here, whereas the library's wheel fires it when
                // a scroll or fling comes to rest on an item.
                if (listener != null) listener.onItemSelected(position);
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) texts.add(String.valueOf(adapter.getItem(i)));
        current = 0;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        if (!texts.isEmpty()) setItemChecked(0, true);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(com.bigkoo.pickerview.listener.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
