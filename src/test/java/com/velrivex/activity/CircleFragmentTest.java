package com.velrivex.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheColumnFeedWithLikesAndComments() throws Exception {
        AppCompatActivity activity = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        List<String> posts = Arrays.asList("酒商圈", "Li Na", "新到一批波尔多红酒，欢迎品鉴。", "♥ Zhang Wei", "Zhang Wei: 价格多少？",
                "Li Na 回复 Zhang Wei: 私信你了");
        List<String> shown = Tabs.waitFor(activity, posts.toArray(new String[0]));
        assertTrue(shown.toString(), shown.containsAll(posts));
        assertTrue(backend.requests().toString(),
                backend.requests().contains("GET api.circleapp.example/api/forum/post/jiushangquan?fid=682&page=0"));
    }
}
