/*
 * Drives the founder's company management from the founder home screen. It checks the company name
 * and lists the post types. It then adds one, deletes one and edits one, reloading the list
 * between steps by pausing and resuming its controller. The helper list() lays out the
 * RecyclerView at a fixed size so that its rows exist as child views. The helper rows() turns the
 * adapter count into a count of post types.
 */
package com.example.cloudlibrary.ui.founder;

import static com.example.lovec.vintners.ui.Screens.tap;
import static com.example.cloudlibrary.ui.founder.StaffManagementTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.lovec.vintners.ui.FounderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The founder's company management: the company shown, its post types listed, added and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManagementTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void founderSignedIn() throws Exception {
        // Signs in as employee 2, the founder account these screens need.
        server.BackendRule.signInEmployee(2);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.mXRecyclerView);
        // Without a measure and layout pass the RecyclerView creates no child views, so getChildAt
        // would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static int rows(Activity activity) {
        // The adapter counts two more items than there are post types. For example, an adapter
        // count of 4 reads as 2 rows.
        return list(activity).getAdapter().getItemCount() - 2;
    }

    @Test
    public void theFounderManagesThePostTypes() throws Exception {
        FounderActivity founder = Robolectric.buildActivity(FounderActivity.class).setup().get();
        tap(founder.findViewById(com.example.lovec.vintners.R.id.company_management));
        Intent intent = shadowOf(founder).getNextStartedActivity();
        CompanyManagementActivity company = Robolectric.buildActivity(CompanyManagementActivity.class, intent).setup().get();
        assertEquals("Vintners Trading Co.", ((TextView) company.findViewById(R.id.company_name)).getText().toString());

        company.findViewById(R.id.post_type_management).performClick();
        ActivityController<PostTypeListActivity> controller = Robolectric.buildActivity(PostTypeListActivity.class,
                shadowOf(company).getNextStartedActivity()).setup();
        final PostTypeListActivity types = controller.get();
        await(() -> rows(types) > 0);
        assertEquals(2, rows(types));

        types.findViewById(R.id.right_button).performClick();
        AddPostsTypeActivity add = Robolectric.buildActivity(AddPostsTypeActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        tap(add.findViewById(R.id.submit_data));
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("请填写岗位类型名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.gw_name)).setText("财务");
        ((EditText) add.findViewById(R.id.gw_explain)).setText("负责账目");
        tap(add.findViewById(R.id.submit_data));
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list screen is what brings in the added type, which is then
        // awaited as a third row.
        controller.pause().resume();
        await(() -> rows(types) == 3);
        RecyclerView rows = list(types);
        // The new type sits at childCount - 2, the last post-type row, with one more child after
        // it.
        assertEquals("财务", ((TextView) rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.post_name)).getText().toString());

        // Child 1 is the first post-type row, and deleting it must send a delete request for id 1.
        tap(rows.getChildAt(1).findViewById(R.id.rv_delete));
        await(() -> backend.requests().contains("DELETE portal.example/public/company/post_category?id=1"));
        controller.pause().resume();
        await(() -> rows(types) == 2);

        // 编辑 changes that post type, not a new one
        tap(list(types).getChildAt(1).findViewById(R.id.rv_edit));
        AddPostsTypeActivity edit = Robolectric.buildActivity(AddPostsTypeActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.gw_name)).setText("仓储");
        tap(edit.findViewById(R.id.submit_data));
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        await(() -> "仓储".equals(((TextView) list(types).getChildAt(1).findViewById(R.id.post_name)).getText().toString()));
        // Editing renames the row in place, so the count stays at 2.
        assertEquals(2, rows(types));
    }
}
