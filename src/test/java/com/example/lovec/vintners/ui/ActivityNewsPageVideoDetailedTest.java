/*
 * Opens a video article from a news list of type 3 and checks its title, tag, play count, comment
 * count and related list. It then opens the first related item as an article screen that must load
 * that article's comments. Finally it favourites the video, waiting for the success toast.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentNewsPage_;
import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewsPageVideoDetailedTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void opensAVideoArticleFromItsListAndKeepsIt() throws Exception {
        Screens.signIn("13800000001");
        FragmentNewsPage_ page = new FragmentNewsPage_();
        // The fragment reads the list type from its arguments, so they are set before hosting.
        Bundle args = new Bundle();
        args.putString("type", "3");
        page.setArguments(args);
        AppCompatActivity list = Tabs.host(page);
        Tabs.waitFor(list, "三分钟学会醒酒");
        Screens.row(list, "三分钟学会醒酒").performClick();
        ActivityNewsPageVideoDetailed video = Robolectric.buildActivity(ActivityNewsPageVideoDetailed.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(video, "醒酒器的挑选与醒酒时间", "醒酒器怎么清洗").containsAll(Arrays.asList(
                "三分钟学会醒酒", "品酒", "120 次播放", "9", "醒酒器的挑选与醒酒时间", "醒酒器怎么清洗")));

        ((ListView) video.findViewById(R.id.newpagevideodetailed_list)).performItemClick(null, 0, 0);
        // The first related row starts an article screen with the string extra id.
        Intent related = shadowOf(video).getNextStartedActivity();
        assertEquals("302", related.getStringExtra("id"));
        // The article built from that intent must request comments for the same id and show a zero
        // people count.
        ActivityNewsDetailedTest.assertUncovered(backend, Robolectric.buildActivity(ActivityNewsDetailed_.class, related).setup().get(), "302", "0人");

        video.findViewById(R.id.newpagevideodetailed_sc).performClick();
        // Favouriting answers in the background, hence the wait for the toast.
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
