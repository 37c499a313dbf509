/*
 * Checks the pickers reached from the add-staff screen: one for departments, one for posts and one
 * for post codes, each a PostTypeListActivity. A new entry can be added from each picker. picker()
 * builds the activity the last tap started and waits for its rows. choose() picks a row, and
 * handBack() delivers the picker's result to the screen that opened it, as onActivityResult would.
 * The last test adds an establishment and then submits a new member using the picks.
 */
package com.example.cloudlibrary.ui.founder;

import static com.example.lovec.vintners.ui.Screens.tap;
import static com.example.cloudlibrary.ui.founder.StaffManagementTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.R;
import com.example.lovec.vintners.ui.FounderActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Departments, posts and establishment added from the pickers of the add-staff screen, and a member added with them. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentsPostsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void founderSignedIn() throws Exception {
        // The founder's own information is set as well as the sign-in, because these screens read
        // from it.
        JsonObject founder = server.BackendRule.signInEmployee(2);
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson(founder.getAsJsonObject("me").get("content"),
                UserInformationContent.class));
    }

    private static View row(Activity list, int n) {
        // Row n is the n-th child of the laid-out list. In these tests data rows are picked from
        // index 1 upward.
        return laidOut(list.findViewById(R.id.mXRecyclerView)).getChildAt(n);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The picker the last tap on host opened, with its rows loaded. */
    private static ActivityController<PostTypeListActivity> picker(Activity host, int rows) throws Exception {
        Intent started = shadowOf(host).getNextStartedActivity();
        // Fails at once if the last tap opened some screen other than the picker.
        assertEquals(PostTypeListActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PostTypeListActivity> c = Robolectric.buildActivity(PostTypeListActivity.class, started).setup();
        // As in the other lists, the adapter counts two items more than the data rows.
        await(() -> laidOut(c.get().findViewById(R.id.mXRecyclerView)).getAdapter().getItemCount() - 2 == rows);
        return c;
    }

    /** Taps the n-th row of the picker the last tap on host opened and hands the pick back to host. */
    private static void choose(Activity host, int rows, int n) throws Exception {
        PostTypeListActivity list = picker(host, rows).get();
        View row = row(list, n);
        // Some pickers have a select_post button on each row, and others take a click on the row
        // itself, so both are handled.
        if (row.findViewById(R.id.select_post) != null) tap(row.findViewById(R.id.select_post));
        else row.performClick();
        handBack(host, list);
    }

    private static void handBack(Activity host, PostTypeListActivity list) {
        // Only a finished picker has a result to hand back.
        assertTrue(list.isFinishing());
        shadowOf(host).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Idling lets the work the host posts on receiving the result run before the test reads
        // the host's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AddPostsActivity add(PostTypeListActivity list) {
        list.findViewById(R.id.right_button).performClick();
        return Robolectric.buildActivity(AddPostsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static AddStaffActivity addStaff() throws Exception {
        FounderActivity founder = Robolectric.buildActivity(FounderActivity.class).setup().get();
        tap(founder.findViewById(com.example.lovec.vintners.R.id.member_management));
        MemberManagementActivity staff = Robolectric.buildActivity(MemberManagementActivity.class,
                shadowOf(founder).getNextStartedActivity()).setup().get();
        staff.findViewById(R.id.right_button).performClick();
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class, shadowOf(staff).getNextStartedActivity()).setup().get();
        // The add-staff screen is returned after a tap on rv_select, and its first staff row is
        // then reached through staffRow.
        tap(add.findViewById(R.id.rv_select));
        return add;
    }

    private static View staffRow(AddStaffActivity add) {
        return laidOut(add.findViewById(R.id.mRecyclerView)).getChildAt(0);
    }

    @Test
    public void aDepartmentIsAddedFromTheDepartmentPicker() throws Exception {
        AddStaffActivity staff = addStaff();
        tap(staffRow(staff).findViewById(R.id.rv_department));
        ActivityController<PostTypeListActivity> departments = picker(staff, 2);
        // Row 2 of the department picker is the sales department.
        assertEquals("销售部", ((TextView) row(departments.get(), 2).findViewById(R.id.post_name)).getText().toString());

        AddPostsActivity add = add(departments.get());
        assertEquals("添加部门", text(add, R.id.base_title));
        ((EditText) add.findViewById(R.id.department_name)).setText("市场部");
        ((EditText) add.findViewById(R.id.department_profiles)).setText("负责推广");
        tap(add.findViewById(R.id.rv_division_Director));
        PostTypeListActivity directors = picker(add, 2).get();
        // each staff row shows that member's own face
        await(() -> backend.requests().containsAll(java.util.Arrays.asList("GET company-storage.example/c-0003/face/s-001.png",
                "GET company-storage.example/c-0003/face/s-002.png")));
        row(directors, 1).performClick();
        handBack(add, directors);
        assertEquals("王明", text(add, R.id.tv_division_Director));
        tap(add.findViewById(R.id.submit_data));
        // Submitting without an observer is refused with a toast naming the missing field.
        assertEquals("请选择部门观察者.", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.rv_Observer));
        choose(add, 2, 2);
        tap(add.findViewById(R.id.rv_superior_department));
        choose(add, 2, 1);
        // Row 1 of the superior-department picker is the general office.
        assertEquals("总经办", text(add, R.id.tv_superior_department));
        tap(add.findViewById(R.id.submit_data));
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        departments.pause().resume();
        await(() -> laidOut(departments.get().findViewById(R.id.mXRecyclerView)).getAdapter().getItemCount() - 2 == 3);
        // The new department appears as row 3 after the reload, and it is handed back to the
        // add-staff row.
        tap(row(departments.get(), 3).findViewById(R.id.select_post));
        handBack(staff, departments.get());
        assertEquals("市场部", ((TextView) staffRow(staff).findViewById(R.id.tv_department_name)).getText().toString());
    }

    @Test
    public void aDepartmentOpenedForEditingIsSubmittedWithoutPickingAgain() throws Exception {
        // Built with only a type extra, the screen gets department 3 through
        // departmentBean.setDate, which brings in its observer without any picking.
        AddPostsActivity edit = Robolectric.buildActivity(AddPostsActivity.class, new Intent().putExtra("type", "department")).setup().get();
        edit.departmentBean.setDate(new Gson().fromJson("{\"id\": 3, \"name\": \"销售部\", \"introduce\": \"负责销售\", \"sort\": 2, \"status\": 1}",
                com.example.cloudlibrary.json.department.DepartmentItem.class));
        await(() -> "李华".equals(text(edit, R.id.tv_Observer)));
        ((EditText) edit.findViewById(R.id.department_name)).setText("销售一部");
        tap(edit.findViewById(R.id.submit_data));
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // the department is changed where it is kept, not added again
        String kept = com.example.oa.OaScreens.read("http://portal.example/public/company/department");
        // Splitting on the introduce key gives 3 pieces, which means exactly two departments, so
        // the edit renamed a department and did not add one.
        assertTrue(kept, kept.contains("销售一部") && !kept.contains("\"销售部\"") && kept.contains("总经办") && kept.split("\"introduce\"").length == 3);
    }

    @Test
    public void aPostIsAddedWithItsTypeAndOneIsEdited() throws Exception {
        AddStaffActivity staff = addStaff();
        tap(staffRow(staff).findViewById(R.id.rv_post));
        ActivityController<PostTypeListActivity> posts = picker(staff, 2);

        AddPostsActivity add = add(posts.get());
        assertEquals("添加岗位", text(add, R.id.base_title));
        tap(add.findViewById(R.id.submit_data));
        // An empty post name is refused with a toast.
        assertEquals("请填写岗位名称.", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.gw_name)).setText("区域经理");
        ((EditText) add.findViewById(R.id.gw_explain)).setText("管理片区");
        tap(add.findViewById(R.id.select_type));
        choose(add, 2, 1);
        // Row 1 of the type picker fills the type field with 销售.
        assertEquals("销售", text(add, R.id.gw_type));
        tap(add.findViewById(R.id.submit_data));
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        posts.pause().resume();
        await(() -> laidOut(posts.get().findViewById(R.id.mXRecyclerView)).getAdapter().getItemCount() - 2 == 3);
        // The new post shows as row 3 after the reload.
        assertEquals("区域经理", ((TextView) row(posts.get(), 3).findViewById(R.id.post_name)).getText().toString());

        tap(row(posts.get(), 2).findViewById(R.id.rv_edit));
        AddPostsActivity edit = Robolectric.buildActivity(AddPostsActivity.class, shadowOf(posts.get()).getNextStartedActivity()).setup().get();
        // The edit screen opens filled in with the existing post's name.
        assertEquals("仓库管理员", text(edit, R.id.gw_name));
        ((EditText) edit.findViewById(R.id.gw_name)).setText("仓储主管");
        tap(edit.findViewById(R.id.submit_data));
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        posts.pause().resume();
        await(() -> "仓储主管".equals(((TextView) row(posts.get(), 2).findViewById(R.id.post_name)).getText().toString()));
    }

    @Test
    public void anEstablishmentIsAddedFromTheCodePickerAndTheMemberIsAdded() throws Exception {
        AddStaffActivity staff = addStaff();
        ((EditText) staff.findViewById(R.id.et_name)).setText("赵强");
        ((EditText) staff.findViewById(R.id.et_phone)).setText("13800000021");
        ((EditText) staff.findViewById(R.id.et_id)).setText("110101199202021234");
        ((EditText) staff.findViewById(R.id.et_account)).setText("zhaoqiang");
        ((EditText) staff.findViewById(R.id.et_pwd)).setText("secret1");
        tap(staffRow(staff).findViewById(R.id.rv_department));
        // Department row 2 and post row 1 are picked before the code picker is opened.
        choose(staff, 2, 2);
        tap(staffRow(staff).findViewById(R.id.rv_post));
        choose(staff, 2, 1);
        tap(staffRow(staff).findViewById(R.id.rv_post_code));
        ActivityController<PostTypeListActivity> codes = picker(staff, 2);
        assertEquals("选择岗位编码", text(codes.get(), R.id.base_title));
        // The code picker's request carries the two picks as department 3 and post 5.
        assertTrue(backend.requests().contains("GET portal.example/public/company/post_code?department_id=3&post_id=5&status=1&page=1"));

        AddPostsActivity add = add(codes.get());
        assertEquals("岗位编制", text(add, R.id.base_title));
        tap(add.findViewById(R.id.rv_organization_department));
        choose(add, 2, 2);
        tap(add.findViewById(R.id.rv_organization_post));
        choose(add, 2, 1);
        assertEquals("销售代表", text(add, R.id.tv_organization_post));
        tap(add.findViewById(R.id.submit_data));
        // The headcount is checked last, after both pickers are filled.
        assertEquals("请填写编制人数.", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.organization_num)).setText("3");
        tap(add.findViewById(R.id.submit_data));
        await(add::isFinishing);
        assertTrue(backend.requests().contains("POST portal.example/public/company/establishment"));
        MemberManagementActivity organisation = openStaffManagement();
        tap(organisation.findViewById(R.id.organizational_structure));
        List<String> shown = Screens.waitFor(organisation, "编制人数：3");
        // The new establishment joins one already there for the same department and post, so the
        // label shows twice.
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "销售部-销售代表"));

        tap(row(codes.get(), 2).findViewById(R.id.select_post));
        handBack(staff, codes.get());
        // Code picker row 2 fills the staff row's post code.
        assertEquals("XS-003", ((TextView) staffRow(staff).findViewById(R.id.tv_post_code)).getText().toString());
        tap(staff.findViewById(R.id.select_object));
        choose(staff, 2, 1);
        assertEquals("王明", text(staff, R.id.tv_object));
        // The member is submitted with every pick handed back above.
        tap(staff.findViewById(R.id.submit_data));
        await(staff::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
