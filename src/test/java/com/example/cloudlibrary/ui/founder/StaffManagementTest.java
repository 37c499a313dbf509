/*
 * Drives the founder's staff screens end to end against the test backend: the staff list, the add
 * and edit form, deletion and the organisation tab. Each test signs in first, reaches the list
 * through the founder's home screen, and then checks both the toast each step shows and the
 * request log that the backend rule keeps. A change is only trusted once the list has been
 * reopened, because the helpers build fresh activities from the intents the previous screen
 * started. The shared helpers poll with the main looper idled, so answers posted back to the UI
 * thread get delivered while a test waits.
 */
package com.example.cloudlibrary.ui.founder;

import static com.example.lovec.vintners.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.department.DepartmentItem;
import com.example.cloudlibrary.json.postType.PostCodeItem;
import com.example.cloudlibrary.json.postType.PostListItem;
import com.example.lovec.vintners.ui.FounderActivity;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/** The founder's staff management: the staff listed, a member added (once with a field left empty), edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class StaffManagementTest {
    /**
     * Records every request as a string of method plus host and path, which the tests look up with
     * contains or startsWith.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void founderSignedIn() throws Exception {
        // Runs before each test, so every screen opens with seeded employee 2 signed in.
        server.BackendRule.signInEmployee(2);
    }

    /**
     * A boolean supplier that may throw, so the polled lambdas can reach into views without
     * wrapping checked exceptions.
     */
    interface Check {
        boolean getAsBoolean() throws Exception;
    }

    /**
     * Polls at most 1500 times, sleeping 20 ms each time, which is about 30 seconds. Each pass
     * idles the main looper so that responses posted to the UI thread are handled. The condition
     * is checked once more after the loop, so a timeout fails with "no answer" rather than
     * returning quietly.
     */
    static void await(Check done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /**
     * Measures and lays the list out at exactly 480 by 2000 px, so the RecyclerView binds child
     * views and getChildAt can return rows. Only rows that fit in those 2000 px exist as children.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Expects the tap to start PostTypeListActivity for a result. It then feeds result code 100
     * back with the chosen value under the given extra key, as if the user had picked it there.
     */
    private static void pick(AddStaffActivity add, View picker, String key, Serializable value) throws Exception {
        tap(picker);
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PostTypeListActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(started.intent, 100, new Intent().putExtra(key, value));
    }

    static MemberManagementActivity openStaffManagement() throws Exception {
        return openStaffManagement(2);
    }

    /**
     * The adapter holds two items besides the staff rows, and members start at child 1. Two
     * members therefore show as a count of 4, and the wait ends only when the backend's list has
     * arrived.
     */
    static MemberManagementActivity openStaffManagement(int rows) throws Exception {
        FounderActivity founder = Robolectric.buildActivity(FounderActivity.class).setup().get();
        tap(founder.findViewById(com.example.lovec.vintners.R.id.member_management));
        MemberManagementActivity staff = Robolectric.buildActivity(MemberManagementActivity.class,
                shadowOf(founder).getNextStartedActivity()).setup().get();
        await(() -> laidOut(staff.findViewById(R.id.mxRecyclerView)).getAdapter().getItemCount() - 2 == rows);
        return staff;
    }

    private static View row(MemberManagementActivity staff, int i) {
        // Lays the list out again on every lookup, so rows bound since the last layout can be
        // found.
        return laidOut(staff.findViewById(R.id.mxRecyclerView)).getChildAt(i);
    }

    private static String name(MemberManagementActivity staff, int i) {
        return ((TextView) row(staff, i).findViewById(R.id.staff_name)).getText().toString();
    }

    /** Opens row i's edit form once it shows the member's name. */
    private static AddStaffActivity edit(MemberManagementActivity staff, int i, String name) throws Exception {
        tap(row(staff, i).findViewById(R.id.rv_edit));
        AddStaffActivity edit = Robolectric.buildActivity(AddStaffActivity.class, shadowOf(staff).getNextStartedActivity()).setup().get();
        // The form fills its fields after opening, so this waits for the name; reading other
        // fields any earlier could see them empty.
        await(() -> name.equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
        return edit;
    }

    /**
     * Waits only for the DELETE request, not for the list to refresh; callers reopen the screen to
     * see the result.
     */
    private void delete(MemberManagementActivity staff, int i) throws Exception {
        tap(row(staff, i).findViewById(R.id.rv_delete));
        await(() -> backend.requests().stream().anyMatch(r -> r.startsWith("DELETE portal.example/public/company/staff?staff_uuid=")));
    }

    @Test
    public void theFounderAddsAStaffMember() throws Exception {
        MemberManagementActivity staff = openStaffManagement();
        RecyclerView rows = laidOut(staff.findViewById(R.id.mxRecyclerView));
        // Child 1 is the first member; child 0 is not a staff row.
        assertEquals("王明", ((TextView) rows.getChildAt(1).findViewById(R.id.staff_name)).getText().toString());

        staff.findViewById(R.id.right_button).performClick();
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class, shadowOf(staff).getNextStartedActivity()).setup().get();
        // The form's checks run in order: name first, then department and post, then the post
        // code. An empty form therefore stops at the name.
        tap(add.findViewById(R.id.submit_data));
        assertEquals("请输入用户名.", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_name)).setText("赵强");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000021");
        ((EditText) add.findViewById(R.id.et_id)).setText("110101199202021234");
        ((EditText) add.findViewById(R.id.et_account)).setText("zhaoqiang");
        ((EditText) add.findViewById(R.id.et_pwd)).setText("secret1");
        tap(add.findViewById(R.id.submit_data));
        assertEquals("请指定员工部门和岗位.", ShadowToast.getTextOfLatestToast());

        // Adds a department-and-post row to the form's own list; child 0 is that row.
        tap(add.findViewById(R.id.rv_select));
        View row = laidOut(add.findViewById(R.id.mRecyclerView)).getChildAt(0);
        DepartmentItem department = new DepartmentItem();
        department.setId(3);
        department.setName("销售部");
        // Department and post come back under the extra "content", while the post code uses
        // "PostCode".
        pick(add, row.findViewById(R.id.rv_department), "content", department);
        PostListItem post = new PostListItem();
        post.setId(5);
        post.setName("销售代表");
        pick(add, row.findViewById(R.id.rv_post), "content", post);
        tap(add.findViewById(R.id.submit_data));
        assertEquals("请选择岗位编码.", ShadowToast.getTextOfLatestToast());
        PostCodeItem code = new PostCodeItem();
        code.setPost_code("XS-002");
        // The row is looked up again after each result, since receiving a pick can rebind the
        // list's views.
        pick(add, laidOut(add.findViewById(R.id.mRecyclerView)).getChildAt(0).findViewById(R.id.rv_post_code), "PostCode", code);
        row = laidOut(add.findViewById(R.id.mRecyclerView)).getChildAt(0);
        assertEquals("销售部", ((TextView) row.findViewById(R.id.tv_department_name)).getText().toString());
        assertEquals("XS-002", ((TextView) row.findViewById(R.id.tv_post_code)).getText().toString());

        tap(add.findViewById(R.id.submit_data));
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST portal.example/public/company/staff"));

        // With three members, the new one is the last row, at index 3. After it is deleted, two
        // remain and 李华 is back at index 2.
        staff = openStaffManagement(3);
        assertEquals("赵强", name(staff, 3));
        assertEquals("13800000021", ((EditText) edit(staff, 3, "赵强").findViewById(R.id.et_phone)).getText().toString());
        delete(staff, 3);
        staff = openStaffManagement(2);
        assertEquals("李华", name(staff, 2));
    }

    @Test
    public void theFounderEditsAStaffMember() throws Exception {
        MemberManagementActivity staff = openStaffManagement();
        // Row 2 is 李华; the form's tv_object shows 王明 for this member.
        AddStaffActivity edit = edit(staff, 2, "李华");
        assertEquals("王明", ((TextView) edit.findViewById(R.id.tv_object)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("");
        tap(edit.findViewById(R.id.submit_data));
        assertEquals("请输入联系方式.", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("李华华");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13800000099");
        tap(edit.findViewById(R.id.submit_data));
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("PUT portal.example/public/company/staff_edit"));

        staff = openStaffManagement();
        assertEquals("李华华", name(staff, 2));
        edit = edit(staff, 2, "李华华");
        assertEquals("13800000099", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        // A second edit changes only the ID number, and the reopened form must still show it.
        edit = edit(staff, 1, "王明");
        ((EditText) edit.findViewById(R.id.et_id)).setText("110101198805059999");
        tap(edit.findViewById(R.id.submit_data));
        await(edit::isFinishing);
        assertEquals("110101198805059999", ((EditText) edit(openStaffManagement(), 1, "王明").findViewById(R.id.et_id)).getText().toString());
    }

    @Test
    public void theFounderDeletesAStaffMemberForGood() throws Exception {
        // Deleting row 1 (王明) leaves one member, so 李华 moves up to index 1.
        delete(openStaffManagement(), 1);
        assertEquals("李华", name(openStaffManagement(1), 1));
    }

    @Test
    public void theOrganisationTabListsEachDepartmentsPosts() throws Exception {
        MemberManagementActivity staff = openStaffManagement();
        // The organisation tab lists entries as department-post, together with each post's
        // headcount.
        tap(staff.findViewById(R.id.organizational_structure));
        List<String> shown = Screens.waitFor(staff, "销售部-销售代表", "编制人数：6", "总经办-仓库管理员");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("销售部-销售代表", "编制人数：6", "总经办-仓库管理员")));
    }

    @Test
    public void theListsComeBackWhenTheScreenIsRebuilt() throws Exception {
        ActivityController<MemberManagementActivity> screen = Robolectric.buildActivity(MemberManagementActivity.class,
                openStaffManagement().getIntent()).setup();
        tap(screen.get().findViewById(R.id.organizational_structure));
        screen.recreate();
        List<String> shown = Screens.waitFor(screen.get(), "销售部-销售代表");
        assertTrue(shown.toString(), shown.contains("销售部-销售代表"));
    }

    @Test
    public void withoutAnAccountNoLoginIsAsked() throws Exception {
        // Opens the form directly with type "add", without going through the list.
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class,
                new Intent().putExtra("type", "add")).setup().get();
        android.widget.RadioGroup accounts = add.findViewById(R.id.rg_account);
        // Choosing the second account option hides the login fields. Idling lets anything the
        // change posted run before the visibility is read.
        accounts.check(accounts.getChildAt(1).getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, add.findViewById(R.id.ll_account).getVisibility());
        ((EditText) add.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000022");
        ((EditText) add.findViewById(R.id.et_id)).setText("110101199303031234");
        // With no account asked for, the missing login details are skipped and submission stops at
        // the department and post check.
        tap(add.findViewById(R.id.submit_data));
        assertEquals("请指定员工部门和岗位.", ShadowToast.getTextOfLatestToast());
    }
}
