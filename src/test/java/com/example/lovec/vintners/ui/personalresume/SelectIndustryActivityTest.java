/*
 * Drives the industry and position picker under Robolectric against a recorded test backend. Each
 * test builds the picker from an intent that carries an optional parent id and the earlier choice.
 * It then waits for the server's items to appear and checks which row is marked, which request was
 * sent, or how a tapped row reaches the work-experience screen that asked for it.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeIndustry;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The industry / position picker: lists what the server offers and marks the earlier choice. */
@RunWith(RobolectricTestRunner.class)
public class SelectIndustryActivityTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own rule and its own
     * list of recorded requests.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * A null catpid leaves the picker at the top-level industries, and any other value asks for
     * that parent's positions. chosenCatId is pasted into the JSON text as it stands, so it must
     * hold no quote characters; only catId is set on the earlier choice.
     */
    private static AppCompatActivity open(String catpid, String chosenCatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectIndustryActivity.class).putExtra("catpid", catpid)
                .putExtra(BaseListTitleActivity.DATA_ENTITY_KEY, new Gson().fromJson("{\"catId\": \"" + chosenCatId + "\"}", ResumeIndustry.class));
        return Robolectric.buildActivity(SelectIndustryActivity.class, intent).setup().get();
    }

    @Test
    public void listsIndustriesAndMarksTheEarlierChoice() throws Exception {
        // With catId 2 as the earlier choice, the mark is expected on the row at index 1 and not
        // on the row at index 0.
        AppCompatActivity picker = open(null, "2");
        List<String> shown = Tabs.waitFor(picker, "选择行业", "酒类销售", "酿酒生产", "品牌推广");
        assertTrue(shown.toString(), shown.contains("品牌推广"));
        ListView list = (ListView) picker.findViewById(R.id.listview);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void withAParentItListsItsPositions() throws Exception {
        AppCompatActivity picker = open("1", "");
        List<String> shown = Tabs.waitFor(picker, "选择岗位", "销售经理", "区域代表");
        assertTrue(shown.toString(), shown.contains("区域代表"));
        // The parent id travels as the catpid query parameter of a GET.
        assertTrue(backend.requests().toString(), backend.requests().contains("GET api.shopapp.example/api/job/resumeindustry?catpid=1"));
        // Exactly the two positions of parent 1 are listed, with nothing else in the adapter.
        assertEquals(2, ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aTappedIndustryFillsTheWorkEntrysIndustry() throws Exception {
        WorkExperienceActivity work = Robolectric.buildActivity(WorkExperienceActivity.class).setup().get();
        // The trade button starts the picker for a result, and the picker is then built from that
        // very intent, so it sees exactly what the work screen sent.
        work.findViewById(R.id.trade).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(work).getNextStartedActivityForResult();
        AppCompatActivity picker = Robolectric.buildActivity(SelectIndustryActivity.class, pick.intent).setup().get();
        Tabs.waitFor(picker, "酿酒生产");
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Position and id are both 1, which is the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed to the work screen by hand, as its result callback
        // would receive it.
        shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("酿酒生产", ((MyTabButtonPlus) work.findViewById(R.id.trade)).getContent());
    }
}
