/*
 * Checks PopupSelectWindow, which the test expects to be showing right after construction,
 * anchored to the activity's content view, with two options and a cancel entry. The popup is taken
 * as the application's latest popup window. calls records which IPopupSelectWindow callback ran,
 * so "2" means the second option and an empty string means none ran. Custom labels come from the
 * five-argument constructor, and the three-argument one uses default labels.
 */
package com.example.base_library.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.base_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupSelectWindowTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Appended to by the callback, so its text lists every callback that ran, in order.
     */
    private final StringBuilder calls = new StringBuilder();
    private final IPopupSelectWindow callback = new IPopupSelectWindow() {
        @Override
        public void onClick1() {
            calls.append(1);
        }

        @Override
        public void onClick2() {
            calls.append(2);
        }
    };

    private PopupWindow show(String... labels) {
        // With no labels the three-argument constructor is used; otherwise two labels are
        // required, and a single label would throw ArrayIndexOutOfBoundsException at labels[1].
        if (labels.length == 0) {
            new PopupSelectWindow(callback, activity, activity.findViewById(android.R.id.content));
        } else {
            new PopupSelectWindow(callback, activity, activity.findViewById(android.R.id.content), labels[0], labels[1]);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void anOptionClosesThePopupAndCallsBack() {
        PopupWindow popup = show("拍照", "相册");
        Button second = popup.getContentView().findViewById(R.id.item_popupwindows_Photo);
        assertEquals("相册", second.getText().toString());
        // Clicking an option must both dismiss the popup and run onClick2.
        second.performClick();
        assertFalse(popup.isShowing());
        assertEquals("2", calls.toString());
    }

    @Test
    public void defaultLabelsAndCancelOnlyCloses() {
        PopupWindow popup = show();
        Button first = popup.getContentView().findViewById(R.id.item_popupwindows_camera);
        assertEquals("相机", first.getText().toString());
        // Cancel only dismisses; calls stays empty because no callback runs.
        popup.getContentView().findViewById(R.id.item_popupwindows_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("", calls.toString());
    }
}
