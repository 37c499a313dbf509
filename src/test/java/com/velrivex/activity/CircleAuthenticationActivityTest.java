package com.velrivex.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleAuthenticationActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void tappingAContactTagChoosesIt() throws Exception {
        Screens.signIn("13800000001");
        CircleAuthenticationActivity_ form = Robolectric.buildActivity(CircleAuthenticationActivity_.class).setup().get();
        Screens.waitFor(form, "白酒", "葡萄酒");
        Screens.find(form.getWindow().getDecorView(), "葡萄酒").performClick();
        assertEquals("葡萄酒", form.tag);
        Screens.waitFor(form, "葡萄酒");
        assertEquals(Color.RED, ((TextView) Screens.find(form.getWindow().getDecorView(), "葡萄酒")).getCurrentTextColor());
    }
}
