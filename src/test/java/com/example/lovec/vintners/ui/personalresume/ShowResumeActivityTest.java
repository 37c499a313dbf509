/*
 * Opens the résumé detail screen by user id under Robolectric with a signed-in token and checks
 * the texts filled in from the backend's résumé. It then toggles the favourite icon, whose clicks
 * alternate between a cancel request and a favourite request. A second résumé is favourited and
 * reopened to see the filled icon, and the saved list is read back with the newest first. Without
 * a user id the screen shows a failure toast and finishes during setup.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.solnevan.Recruit;
import com.solnevan.entity.RcInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Someone's résumé: shown by user id, favourited and unfavourited. */
@RunWith(RobolectricTestRunner.class)
public class ShowResumeActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheResumeAndFavouritesIt() throws Exception {
        // The token singleton is filled before the screen is opened, since this test favourites
        // résumés.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        AppCompatActivity screen = open("2002");
        List<String> shown = Tabs.waitFor(screen, "简历详情", "李娜", "宜宾酒厂", "品酒师", "期望月薪    3000-5000", "2018-7-1 00:00-至今");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("学    历    硕士", "宜宾酒厂", "2018-7-1 00:00-至今")));
        // a tap on a work row is the swipe list's item click
        android.widget.ListView works = screen.findViewById(R.id.companyList);
        // A one-slot array lets the lambda record the position, because a lambda can only capture
        // effectively final locals.
        int[] tapped = {-1};
        works.setOnItemClickListener((list, row, position, id) -> tapped[0] = position);
        android.view.View row = works.getChildAt(0);
        // A down and an up at the same point, with no movement between, make a tap rather than a
        // swipe, and that tap must reach the item listener with position 0.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, tapped[0]);
        // This résumé starts out favourited, so the first click cancels and the second favourites
        // it again; each step waits for its toast before checking the request.
        screen.findViewById(R.id.edit_info).performClick();
        Tabs.waitFor(screen, now -> "取消收藏简历成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.shopapp.example/api/job/jobresumefavcancel?userid=2002"));
        screen.findViewById(R.id.edit_info).performClick();
        Tabs.waitFor(screen, now -> "收藏简历成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.shopapp.example/api/job/jobresumefav?userid=2002"));

        // a second résumé: kept as saved, at the top of the saved list, above hers
        Recruit.signedIn("13800000001");
        AppCompatActivity other = open("1001");
        Tabs.waitFor(other, "王强");
        other.findViewById(R.id.edit_info).performClick();
        Tabs.waitFor(other, now -> "收藏简历成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        AppCompatActivity again = open("1001");
        ImageView saveIcon = again.findViewById(R.id.edit_info);
        // The test polls until the icon has a drawable and that drawable came from the filled
        // resource.
        Tabs.waitFor(again, now -> saveIcon.getDrawable() != null && shadowOf(saveIcon.getDrawable()).getCreatedFromResId() == R.drawable.sc_yellow);
        assertEquals(R.drawable.sc_yellow, shadowOf(saveIcon.getDrawable()).getCreatedFromResId());
        // Two saved résumés are asked for, and the one favourited last must come first.
        List<Object> saved = Recruit.favourites(2);
        assertEquals(2, saved.size());
        assertEquals("王强", ((RcInfo) saved.get(0)).getResumerealname());
        assertEquals("李娜", ((RcInfo) saved.get(1)).getResumerealname());
    }

    private static AppCompatActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowResumeActivity.class).putExtra(ShowResumeActivity.USERID_DATA, userId);
        return Robolectric.buildActivity(ShowResumeActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAUserItCloses() {
        // No user id extra is passed, so the failure toast and the finish already happen inside
        // setup, with no waiting.
        AppCompatActivity screen = Robolectric.buildActivity(ShowResumeActivity.class).setup().get();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
