/*
 * Checks both ways out of the quote system's agreement screen: clicking its back view finishes it,
 * and an ACTION_DOWN touch is consumed (onTouchEvent returns true) and also finishes it.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.example.lovec.vintners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quote system's agreement: its back bar or any touch closes it. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowAgreementTest {

    @Test
    public void closesOnBackOrTouch() {
        PopupWindowAgreement_ agreement = Robolectric.buildActivity(PopupWindowAgreement_.class).setup().get();
        agreement.findViewById(R.id.agreement_back).performClick();
        assertTrue(agreement.isFinishing());
        // A second instance is needed because the first one is already finishing.
        PopupWindowAgreement_ again = Robolectric.buildActivity(PopupWindowAgreement_.class).setup().get();
        assertTrue(again.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(again.isFinishing());
    }
}
