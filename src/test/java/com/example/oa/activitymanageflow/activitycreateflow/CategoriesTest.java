/*
 * Hosts FragmentStepIntroduction on its own, opens the category list from its 流程分类 row, and uses
 * answer to carry each screen's result back to the one below. One test picks a category. The other
 * adds a category in the editor, checks the names that were stored, and checks that the list shows
 * the new name.
 */
package com.example.oa.activitymanageflow.activitycreateflow;

import static com.example.oa.OaScreens.answer;
import static com.example.oa.OaScreens.clickRight;
import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.FragmentStepIntroduction;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /** The wizard's last step, where the category is picked. */
    private AppCompatActivity lastStep() {
        // The fragment is hosted directly, without walking through the wizard's earlier steps.
        return Tabs.host(new FragmentStepIntroduction());
    }

    @Test
    public void picksTheFlowsCategory() throws Exception {
        AppCompatActivity wizard = lastStep();
        // Before any category is picked, the label shows 无分类.
        assertEquals("无分类", ((TextView) wizard.findViewById(R.id.tvCategory)).getText().toString());
        clickText(wizard, "流程分类");
        AppCompatActivity categories = follow(wizard);
        Tabs.waitFor(categories, "行政", "财务");
        clickText(categories, "财务");
        answer(wizard, categories);
        assertEquals("财务", ((TextView) wizard.findViewById(R.id.tvCategory)).getText().toString());
    }

    @Test
    public void editsTheCategoryNames() throws Exception {
        AppCompatActivity wizard = lastStep();
        clickText(wizard, "流程分类");
        AppCompatActivity categories = follow(wizard);
        Tabs.waitFor(categories, "行政", "财务");
        // The right action on the category list opens the name editor.
        clickRight(categories);
        AppCompatActivity edit = follow(categories);
        List<String> shown = Tabs.waitFor(edit, "新建分类");
        clickText(edit, "新建分类");
        List<EditText> names = new java.util.ArrayList<>();
        // Reads every row's name input from llItems, in child order.
        for (int i = 0; i < ((android.view.ViewGroup) edit.findViewById(R.id.llItems)).getChildCount(); i++) {
            names.add((EditText) ((android.view.ViewGroup) edit.findViewById(R.id.llItems)).getChildAt(i).findViewById(R.id.etName));
        }
        assertEquals("行政", names.get(0).getText().toString());
        // After the two existing categories, index 2 is the row that 新建分类 added.
        names.get(2).setText("采购");
        clickRight(edit);
        Tabs.waitFor(edit, any -> edit.isFinishing());
        assertEquals(200, shadowOf(edit).getResultCode());
        // The stored record's ids field holds the names as objects of the form {"name": ...}, in
        // row order. Content index 0 is the record that was saved.
        assertEquals("[{\"name\":\"行政\"},{\"name\":\"财务\"},{\"name\":\"采购\"}]", JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/flow/categories-saved"))
                .getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject().get("ids").toString());
        answer(categories, edit);
        // After the editor's result, the list shows the new name.
        assertTrue(Tabs.waitFor(categories, "采购").contains("采购"));
    }
}
