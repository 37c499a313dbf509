/*
 * Turns a view into a drop-down picker. The constructor makes this helper the view's click
 * listener; each click builds a new list popup under that view from the current datas. Picking an
 * entry closes the popup, writes the entry into tvShow through selectPosition and then calls the
 * callback with the position and this helper's code. One callback can serve several helpers and
 * tell them apart by code.
 */
package com.example.oa.activityanalyze.popuphelper;

import android.app.Activity;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down picker: tapping content lists datas under it; the picked entry shows in tvShow and
 * goes to the callback with this picker's code.
 */
public class PopupHelper implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Public and also replaceable through setDatas; it is read again on each click, so a new list
     * shows the next time the popup opens.
     */
    public List<String> datas = new ArrayList<>();
    private final Activity activity;
    private final PopupSelectCallBack callBack;
    private final View content;
    private final TextView tvShow;
    private final int code;
    /**
     * Stays 0 until something is picked or set, even if datas is empty.
     */
    private int selectPosition;
    private ListPopupWindow popup;

    public PopupHelper(Activity activity, PopupSelectCallBack callBack, View content, TextView tvShow, int code) {
        this.activity = activity;
        this.callBack = callBack;
        this.content = content;
        this.tvShow = tvShow;
        this.code = code;
        content.setOnClickListener(this);
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    /** Shows the entry at position as picked, without telling the callback. */
    public void selectPosition(int position) {
        // The position must lie within datas, or get throws.
        selectPosition = position;
        tvShow.setText(datas.get(position));
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public void onClick(View v) {
        // A fresh popup is built for every click; the field keeps the latest so onItemClick can
        // dismiss it.
        popup = new ListPopupWindow(activity);
        popup.setAnchorView(content);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, datas));
        popup.setOnItemClickListener(this);
        popup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        selectPosition(position);
        // Called after tvShow is updated, so the callback already sees the new text and
        // selectPosition.
        callBack.onSelect(position, code);
    }
}
