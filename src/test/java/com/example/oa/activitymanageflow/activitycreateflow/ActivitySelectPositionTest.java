/*
 * Builds ActivitySelectPosition on its own and waits for the positions from the backend. It taps
 * two of them and finishes with 完成. It then checks that the result code is 200 and that the
 * "datas" extra holds the picked PostContent entries in the order they were tapped.
 */
package com.example.oa.activitymanageflow.activitycreateflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.jswcrm.json.post.PostContent;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemwhocanuse.ActivitySelectPosition;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectPositionTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    @SuppressWarnings("unchecked")
    public void picksPositions() throws Exception {
        ActivitySelectPosition positions = Robolectric.buildActivity(ActivitySelectPosition.class).setup().get();
        List<String> shown = Tabs.waitFor(positions, "销售经理", "财务主管", "仓库管理员");
        // A head-count label, "3人", must also be among the texts shown.
        assertTrue(shown.toString(), shown.contains("3人"));
        OaScreens.clickText(positions, "销售经理");
        OaScreens.clickText(positions, "仓库管理员");
        OaScreens.clickText(positions, "完成");
        assertEquals(200, shadowOf(positions).getResultCode());
        // The picks come back as a serializable ArrayList under "datas". The unchecked cast is
        // covered by the method's SuppressWarnings.
        ArrayList<PostContent> picked = (ArrayList<PostContent>) shadowOf(positions).getResultIntent().getSerializableExtra("datas");
        assertEquals(2, picked.size());
        // Index 1 is the second tap, so the result keeps the order of picking.
        assertEquals("仓库管理员", picked.get(1).getName());
    }
}
