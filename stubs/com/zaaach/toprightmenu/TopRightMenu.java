/* Stands in for TopRightMenu (com.zaaach:toprightmenu, not served): a drop-down list of menu items in a popup window. */
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity activity;
    private final PopupWindow popup;
    private final List<String> titles = new ArrayList<>();
    private OnMenuItemClickListener listener;
    private boolean dim;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
        popup = new PopupWindow(activity);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public TopRightMenu setHeight(int height) {
        popup.setHeight(height);
        return this;
    }

    public TopRightMenu setWidth(int width) {
        popup.setWidth(width);
        return this;
    }

    /**
     * The flag is ignored and items show text only; the library shows or hides each item's icon.
     */
    public TopRightMenu showIcon(boolean show) {
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dim = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        // With true, the animation is left as it is; the library then applies its own default
        // popup animation.
        if (!need) popup.setAnimationStyle(0);
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        popup.setAnimationStyle(style);
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> items) {
        for (MenuItem item : items) titles.add(item.getText());
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (listener != null) listener.onMenuItemClick(position);
            }
        });
        popup.setContentView(list);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.getWindow().getAttributes().alpha = 1f;
                activity.getWindow().setAttributes(activity.getWindow().getAttributes());
            }
        });
        if (dim) {
            activity.getWindow().getAttributes().alpha = 0.7f;
            activity.getWindow().setAttributes(activity.getWindow().getAttributes());
        }
        popup.showAsDropDown(anchor, xoff, yoff);
        return this;
    }
}
