/*
 * Opens an expert's column from a row in the news list of type 2. The column must show its header,
 * the expert's title and the column's articles. Tapping an article row must start the article with
 * its id.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;

import com.example.lovec.vintners.frament.FragmentNewsPage_;
import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ActivityNewsSpecialExpertTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void opensAnExpertsColumnFromTheNewsRowThatNamesItAndOpensAnArticle() throws Exception {
        // The generated builder sets the list type argument directly.
        AppCompatActivity list = Tabs.host(FragmentNewsPage_.builder().type("2").build());
        Tabs.waitFor(list, "王老师品酒专栏");
        Screens.row(list, "王老师品酒专栏").performClick();
        // The row starts the column only after some background work; peek leaves the intent in
        // place, so getNextStartedActivity below can still take it.
        Screens.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        ActivityNewsSpecialExpert_ column = Robolectric.buildActivity(ActivityNewsSpecialExpert_.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(column, "波尔多新酒上市").containsAll(Arrays.asList("名师主页", "王老师", "国家一级品酒师",
                "波尔多新酒上市", "酒庄巡礼图集")));
        Screens.row(column, "波尔多新酒上市").performClick();
        // The article row passes its id as the string extra id.
        assertEquals("101", shadowOf(column).getNextStartedActivity().getStringExtra("id"));
    }
}
