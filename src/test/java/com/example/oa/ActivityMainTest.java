/*
 * Opens the OA main screen the way the app does, through AppConfig.getStartActivityIntent from a
 * bare host. It then checks that tapping the 流程管理 row and the 拜访分析 row each starts the activity
 * named by its expected class string.
 */
package com.example.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.example.base_library.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void opensEachOaScreenFromItsRow() throws Exception {
        ActivityMain main = OaScreens.open(host -> AppConfig.getStartActivityIntent(host, "com.example.oa.ActivityMain"));
        OaScreens.clickText(main, "流程管理");
        assertEquals("com.example.oa.activitymanageflow.FlowManagerActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        OaScreens.clickText(main, "拜访分析");
        assertEquals("com.example.oa.activityanalyze.activityanalyzesee.ActivityAnalysesee", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
