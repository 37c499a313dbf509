/*
 * Checks that the app counts as signed in exactly while a user's content is stored in the
 * UserInformation singleton, through both forms of JudgeSignIn.judge. It also checks that the
 * seeded user's fields survive the JSON mapping. A sign-out before each test keeps the stored user
 * from leaking between tests.
 */
package com.example.data_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JudgeSignInTest {

    /**
     * Reads the seeded user's JSON, takes "me" then "content", and maps it with Gson onto the
     * stored user type.
     */
    static UserInformationContent me(int user) throws Exception {
        return new Gson().fromJson(server.BackendRule.seededUser(user).getAsJsonObject("me").get("content"), UserInformationContent.class);
    }

    @Before
    public void signedOut() throws ReflectiveOperationException {
        server.BackendRule.signOut();
    }

    @Test
    public void theStoredUserMakesTheAppSignedInUntilItIsCleared() throws Exception {
        assertFalse(JudgeSignIn.judge());
        UserInformation.getInstance().setUserInformationContent(me(1));
        assertTrue(JudgeSignIn.judge());
        // The form that takes a context gives the same answer as the one without.
        assertTrue(JudgeSignIn.judge(RuntimeEnvironment.getApplication()));
        UserInformationContent user = UserInformation.getInstance().getUserInformationContent();
        assertEquals(Integer.valueOf(1002), user.getUid());
        assertEquals("ROLE_COMPANY_EMPLOYEE", user.getAuthorities().get(0).getAuthority());
        // The seeded employee's first authority carries at least five navigation entries; the
        // fifth has id 6.
        assertEquals(6, user.getAuthorities().get(0).getNavs().get(4).getId());

        // Storing null is how the user is cleared, and after it the app reads as signed out.
        UserInformation.getInstance().setUserInformationContent(null);
        assertFalse(JudgeSignIn.judge(RuntimeEnvironment.getApplication()));
    }
}
