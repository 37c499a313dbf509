/*
 * Shows the names of a Cityinfo list in a full-width drop-down popup and reports the tapped entry
 * back through PopListener. The constructor builds the whole ListView once, copying the names into
 * a separate list, so later changes to the given list are not reflected in the shown names.
 * showPopupWindow toggles the popup under an anchor view: it closes the popup if it is showing and
 * opens it otherwise.
 */
package com.solnevan.MyView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solnevan.entity.Cityinfo;
import com.solnevan.myinterface.PopListener;

import java.util.ArrayList;
import java.util.List;

public class SelectTypePop extends PopupWindow {

    public SelectTypePop(Activity context, final List<Cityinfo> list, final PopListener listener) {
        super(context);
        List<String> names = new ArrayList<>();
        for (Cityinfo info : list) {
            names.add(info.getCity_name());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both names and the original list, and these line up because
                // names was built in list order.
                listener.onClik(position, list.get(position));
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
