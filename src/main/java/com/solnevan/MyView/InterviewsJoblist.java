/*
 * A radio group listing time slots, with one button per slot labeled with its period. The checked
 * button maps back to that slot's index in the list.
 */
package com.solnevan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnevan.entity.AboutFaceItemList;

import java.util.ArrayList;

public class InterviewsJoblist extends RadioGroup {

    public InterviewsJoblist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(ArrayList<AboutFaceItemList> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton slot = new RadioButton(getContext());
            // Button i gets id i + 1, so getContent can subtract 1 to recover the list index.
            slot.setId(i + 1);
            slot.setText(BookingSuccess.period(list.get(i)));
            addView(slot);
        }
    }

    public Integer getContent() {
        // With the third button checked (id 3) this returns 2. With nothing checked,
        // getCheckedRadioButtonId gives -1, so this returns -2.
        return getCheckedRadioButtonId() - 1;
    }
}
