package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.lovec.vintners.json.newlist.Childen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ActivityNewsSpecialExpertTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsAnExpertsColumnAndOpensAnArticle() throws Exception {
        Childen expert = new com.google.gson.Gson().fromJson(
                "{\"catid\": 1, \"catname\": \"王老师\", \"url\": \"\", \"description\": \"国家一级品酒师\"}", Childen.class);
        ActivityNewsSpecialExpert_ column = Robolectric.buildActivity(ActivityNewsSpecialExpert_.class,
                ActivityNewsSpecialExpert_.intent(RuntimeEnvironment.getApplication()).childen(expert).get()).setup().get();
        assertTrue(Screens.waitFor(column, "波尔多新酒上市").containsAll(Arrays.asList("名师主页", "王老师", "国家一级品酒师",
                "波尔多新酒上市", "酒庄巡礼图集")));
        Screens.row(column, "波尔多新酒上市").performClick();
        assertEquals("101", shadowOf(column).getNextStartedActivity().getStringExtra("id"));
    }
}
