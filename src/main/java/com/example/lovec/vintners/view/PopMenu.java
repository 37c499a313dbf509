/*
 * A drop-down menu: a ListView inside a PopupWindow sized to its content. The adapter reads items,
 * so addItems appends to it and refreshes the list. Clicks go straight to the ListView's listener.
 * The menu opens under an anchor view and closes only when dismiss is called.
 */
package com.example.lovec.vintners.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drop-down menu of text items under a view.
 */
public class PopMenu {
    /**
     * The same list the adapter displays; changing it, followed by notifyDataSetChanged, updates
     * the menu.
     */
    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private final PopupWindow popupWindow;

    public PopMenu(Context context) {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // The final argument makes the popup focusable.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Appends to any earlier items and keeps duplicates, so calling it twice with the same array
     * lists each entry twice.
     */
    public void addItems(String[] items) {
        this.items.addAll(Arrays.asList(items));
        adapter.notifyDataSetChanged();
    }

    /**
     * The position passed to the listener is the index in items, in the order the items were
     * added.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Choosing an item does not close the menu; the caller closes it here.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
