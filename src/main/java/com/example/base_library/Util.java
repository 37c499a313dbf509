/*
 * Builds a picker dialog in code: a NumberPicker shows the string form of each list item, with a
 * confirm text above it, and the dialog sits at the bottom of the screen at full width. The
 * picker's value range 0..size-1 maps one to one onto list indices, so the number reported on
 * confirm is a list position.
 */
package com.example.base_library;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class Util {

    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    /**
     * A wheel of the items (shown by toString) at the bottom of the screen; "确定" reports the
     * chosen position and closes it.
     */
    public static void alertBottomWheelOption(Context context, List<?> list, final OnWheelViewClick click) {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf turns a null element into "null" instead of throwing.
            items[i] = String.valueOf(list.get(i));
        }
        final NumberPicker wheel = new NumberPicker(context);
        wheel.setDisplayedValues(items);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        // Without wrapping, the wheel stops at the first and last items instead of cycling.
        wheel.setWrapSelectorWheel(false);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.END);
        ok.setPadding(40, 30, 40, 30);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.addView(ok);
        layout.addView(wheel);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width, with height following the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The position is read after dismissing; e.g. for [A, B, C] with B selected, 1 is
                // reported.
                click.onClick(v, wheel.getValue());
            }
        });
        dialog.show();
    }
}
