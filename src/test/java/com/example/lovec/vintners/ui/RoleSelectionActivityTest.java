/*
 * Robolectric tests of the role selection screen for a user who holds a personal role and a
 * company employee role. A rule supplies the backend and employee() signs the user in with that
 * profile before each test. Each test opens the screen through open(), with the typeModular extra
 * set, then taps a role row, refreshes, or cancels, and checks the started screen, the adapter's
 * count, or the role stored in UserInfoRolesDB.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.UserInfoRolesDB;
import com.example.lovec.vintners.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switching between the personal app and a company role. */
@RunWith(RobolectricTestRunner.class)
public class RoleSelectionActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void employee() throws ReflectiveOperationException {
        // The test user's profile holds two authorities, ROLE_USER with id 1 and
        // ROLE_COMPANY_EMPLOYEE with id 21, and only the second carries a nav entry.
        Account.signedIn("13800000002");
        Account.profile("{\"uid\": 1002, \"username\": \"13800000002\", \"authorities\": [{\"id\": 1, \"authority\": \"ROLE_USER\", \"key\": \"user\", \"navs\": []},"
                + " {\"id\": 21, \"authority\": \"ROLE_COMPANY_EMPLOYEE\", \"key\": \"sales\", \"navs\": [{\"id\": 5, \"title\": \"OA\"}]}]}");
    }

    private static RoleSelectionActivity_ open() {
        // Every test passes the extra typeModular with the value "mian".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleSelectionActivity_.class).putExtra("typeModular", "mian");
        return Robolectric.buildActivity(RoleSelectionActivity_.class, intent).setup().get();
    }

    @Test
    public void choosingTheCompanyRoleOpensTheCloudOfficeAndIsRemembered() throws Exception {
        RoleSelectionActivity_ screen = open();
        RecyclerView roles = (RecyclerView) screen.findViewById(R.id.list_men);
        // With those two authorities the adapter reports one item.
        assertEquals(1, screen.adapter.getItemCount());
        // The RecyclerView has not been laid out by the test harness, so it is measured and laid
        // out at 1000×1000 to make it create its view holders before one is looked up by position.
        roles.measure(0, 0);
        roles.layout(0, 0, 1000, 1000);
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Picking the company role starts the cloud office tab by class name and finishes the
        // selection screen.
        assertEquals("com.example.cloudlibrary.CloudMainTab", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The chosen role is stored, so the first UserInfoRolesDB row holds id 21, the employee
        // authority's id.
        assertEquals(21, new BaseDaoImpl<UserInfoRolesDB, String>(screen, UserInfoRolesDB.class).getDao().queryForAll().get(0).getId());
    }

    @Test
    public void refreshingListsEachRoleOnce() {
        RoleSelectionActivity_ screen = open();
        // After onRefresh the count is still 1, which shows that a refresh does not add the roles
        // a second time.
        screen.onRefresh();
        assertEquals(1, screen.adapter.getItemCount());
    }

    @Test
    public void thePersonalChoiceGoesBackHome() {
        RoleSelectionActivity_ screen = open();
        // Cancel stands for the personal choice and returns to MainActivity_.
        screen.findViewById(R.id.cancel).performClick();
        assertEquals("com.example.lovec.vintners.ui.MainActivity_", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
