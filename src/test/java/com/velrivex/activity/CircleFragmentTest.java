/*
 * Robolectric tests for the column feed fragment hosted in an activity. They cover showing posts,
 * likes and comments; publishing posts and keeping them across a reopen; search; comments and
 * likes with undo; a like the server refuses; no reload after the feed is destroyed; the city
 * picker; and changing or deleting the header background. Reopening is simulated by feed(), which
 * hosts a new fragment and waits for the two seeded posts. Persistence is checked by reopening
 * after each change. publish, tap, toast and signIn drive the screens, and the backend rule
 * records every request so the URLs can be checked.
 */
package com.velrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.Screens;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.velrivex.json.column.ColumnListContent;
import com.velrivex.city.CityListActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendRule;

import java.io.File;

import java.util.Arrays;
import java.util.List;

import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets a fresh rule, and
     * requests() only lists what that test sent.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheColumnFeedWithLikesAndComments() throws Exception {
        // The fragment is built with an empty parameter and fid 682. The recorded first-page
        // request must carry exactly fid=682&page=0.
        AppCompatActivity activity = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        List<String> posts = Arrays.asList("酒商圈", "Li Na", "新到一批波尔多红酒，欢迎品鉴。", "♥ Zhang Wei", "Zhang Wei: 价格多少？",
                "Li Na 回复 Zhang Wei: 私信你了");
        // Tabs.waitFor returns the texts on screen. That list is used as the failure message, so a
        // failing assert shows what was actually visible.
        List<String> shown = Tabs.waitFor(activity, posts.toArray(new String[0]));
        assertTrue(shown.toString(), shown.containsAll(posts));
        assertTrue(backend.requests().toString(),
                backend.requests().contains("GET api.circleapp.example/api/forum/post/jiushangquan?fid=682&page=0"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aNewPostIsKeptInTheFeed() throws Exception {
        signIn();
        AppCompatActivity circle = feed();
        // Each published post must show in the current feed before the next one is published.
        for (String text : new String[]{"周六开一瓶拉菲", "#品鉴会# 周日见"}) {
            publish(circle, text);
            assertTrue(Tabs.waitFor(circle, text).contains(text));
        }
        AppCompatActivity again = feed();
        List<String> shown = Tabs.waitFor(again, "周六开一瓶拉菲", "#品鉴会# 周日见");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("周六开一瓶拉菲", "#品鉴会# 周日见", "13800000001", "新到一批波尔多红酒，欢迎品鉴。")));
        // The later post must be listed above the earlier one, so its index in the collected texts
        // is smaller.
        assertTrue(shown.indexOf("#品鉴会# 周日见") < shown.indexOf("周六开一瓶拉菲"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void theSearchListsThePostsThatHoldTheWord() throws Exception {
        signIn();
        AppCompatActivity circle = feed();
        publish(circle, "周六开一瓶拉菲");
        // The search screen is started with the same fid 682 as the feed.
        CircleSearchActivity_ search = Robolectric.buildActivity(CircleSearchActivity_.class, CircleSearchActivity_.intent(circle).fid("682").get()).setup().get();
        String[] posts = {"周六开一瓶拉菲", "新到一批波尔多红酒，欢迎品鉴。", "酱香白酒招代理，全国包邮。"};
        View screen = search.getWindow().getDecorView();
        // "拉菲" matches only the post published here, "波尔多" matches a seeded post, and "茅台" matches
        // none. The toast is reset in each round, so the toast checked after the loop comes from
        // the last, empty search.
        for (String word : new String[]{"拉菲", "波尔多", "茅台"}) {
            ShadowToast.reset();
            EditText field = search.findViewById(R.id.topics_search_content);
            field.setText(word);
            // The search runs on an ENTER key-up sent to the field, not on a button.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            // The wait lasts until each post is shown exactly when it contains the word. The
            // assert loop then repeats the check with the post as the message.
            Screens.waitUntil(() -> Arrays.stream(posts).allMatch(post -> post.contains(word) == (Screens.find(screen, post) != null)));
            for (String post : posts) assertEquals(post, post.contains(word), Screens.find(screen, post) != null);
        }
        assertEquals("没有查到数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aCommentIsKeptUnderItsPost() throws Exception {
        signIn();
        AppCompatActivity circle = feed();
        String[][] comments = {{"新到一批波尔多红酒，欢迎品鉴。", "几号到货？"}, {"酱香白酒招代理，全国包邮。", "新疆包邮吗？"}};
        for (String[] comment : comments) {
            // The comment button in that post's own row opens the input. Each send must be
            // confirmed by its toast before the next one.
            tap(circle, comment[0], R.id.circle_item_comment);
            ((EditText) circle.findViewById(R.id.circleEt)).setText(comment[1]);
            circle.findViewById(R.id.sendIv).performClick();
            toast("回复成功");
        }
        AppCompatActivity again = feed();
        List<String> shown = Tabs.waitFor(again, "13800000001: 几号到货？", "13800000001: 新疆包邮吗？");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Zhang Wei: 价格多少？", "13800000001: 几号到货？", "13800000001: 新疆包邮吗？")));
        // A comment must appear before the next post's text, that is, under its own post in the
        // reopened feed.
        assertTrue(shown.indexOf("13800000001: 几号到货？") < shown.indexOf("酱香白酒招代理，全国包邮。"));
        // the post's copy on its author's page has it too
        Activity author = Robolectric.buildActivity(PersonalCircleActivity_.class,
                PersonalCircleActivity_.intent(again).uid("1002").name("Li Na").get()).setup().get();
        assertTrue(Screens.waitFor(author, "13800000001: 几号到货？").contains("13800000001: 几号到货？"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aLikeIsKeptAndASecondTapTakesItBack() throws Exception {
        signIn();
        AppCompatActivity circle = feed();
        for (String post : new String[]{"酱香白酒招代理，全国包邮。", "新到一批波尔多红酒，欢迎品鉴。"}) {
            tap(circle, post, R.id.circle_item_like);
            toast("点赞成功");
        }
        AppCompatActivity again = feed();
        // After reopening, one post's like line lists only the signed-in user, and the other lists
        // the earlier liker first, then the user.
        List<String> shown = Tabs.waitFor(again, "♥ 13800000001", "♥ Zhang Wei, 13800000001");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("♥ 13800000001", "♥ Zhang Wei, 13800000001", "取消赞")));
        // A second tap on the same post takes the like back. A fresh feed must then lose the line
        // that listed only the user, while the other post keeps both names.
        tap(again, "酱香白酒招代理，全国包邮。", R.id.circle_item_like);
        toast("取消点赞成功");
        shown = Tabs.waitFor(feed(), "♥ Zhang Wei, 13800000001");
        assertTrue(shown.toString(), shown.contains("♥ Zhang Wei, 13800000001") && !shown.contains("♥ 13800000001"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aLikeThatTheServerRefusesIsTakenBackWithAMessage() throws Exception {
        // a session the server no longer accepts
        Screens.signIn("13800000009");
        // A profile for uid 1009 is stored with the session, so this user's like line can be
        // looked for after the refusal.
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"username\":\"13800000009\",\"uid\":1009}", UserInformationContent.class));
        AppCompatActivity circle = feed();
        tap(circle, "酱香白酒招代理，全国包邮。", R.id.circle_item_like);
        toast("点赞失败，请检测网络以后再重试。");
        // The wait lasts until no line shows the refused like, and the post itself must still be
        // listed.
        List<String> shown = Tabs.waitFor(circle, list -> !list.contains("♥ 13800000009"));
        assertTrue(shown.toString(), !shown.contains("♥ 13800000009") && shown.contains("酱香白酒招代理，全国包邮。"));
    }

    @Test
    public void aClosedFeedNoLongerReloadsWhenAPostIsPublished() throws Exception {
        // The fragment is added to a plain activity rather than through Tabs.host, so the test
        // keeps the controller and can destroy the host.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity circle = host.get();
        circle.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CircleFragment_.builder().parameter("fid=").fid("682").build()).commitNow();
        Tabs.waitFor(circle, "新到一批波尔多红酒，欢迎品鉴。");
        host.pause().stop().destroy();
        String load = "GET api.circleapp.example/api/forum/post/jiushangquan?fid=682&page=0";
        // Counts the first-page loads so far. After the "CircleFragment" broadcast, that count
        // must not grow.
        long before = backend.requests().stream().filter(load::equals).count();
        LocalBroadcastManager.getInstance(circle).sendBroadcast(new Intent("CircleFragment"));
        // Settling the backend, sleeping and idling the main looper give any reload the broadcast
        // might trigger time to be sent.
        BackendRule.settle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend.requests().stream().filter(load::equals).count());
    }

    /** Publishes text from the feed's 发布 screen. */
    private static void publish(AppCompatActivity circle, String text) throws Exception {
        // The wait lasts until the ColumnListContent table has rows. countOf returns 0 on
        // SQLException, so a table not yet readable keeps the wait going instead of failing.
        Dao<ColumnListContent, Integer> columns = OpenHelperManager.getHelper(circle, DatabaseHelper.class).getDao(ColumnListContent.class);
        Screens.waitUntil(() -> countOf(columns) > 0);
        Screens.ripple(circle.findViewById(R.id.release_tribe));
        // The release screen is built from the intent that the feed's release_tribe button
        // started, and publishing counts as done once that screen finishes.
        CircleReleaseActivity_ release = Robolectric.buildActivity(CircleReleaseActivity_.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        ((EditText) release.findViewById(R.id.forumpost_contents)).setText(text);
        Screens.ripple(release.findViewById(R.id.rippleView_send));
        Screens.waitUntil(release::isFinishing);
    }

    /** The column feed, hosted anew (as on reopening), once its two seeded posts show. */
    private static AppCompatActivity feed() throws InterruptedException {
        // Each call hosts a new fragment instance, so what it shows comes from a fresh load rather
        // than from the earlier screen's state.
        AppCompatActivity feed = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        Tabs.waitFor(feed, "新到一批波尔多红酒，欢迎品鉴。", "酱香白酒招代理，全国包邮。");
        return feed;
    }

    private static void toast(String text) throws InterruptedException {
        // The reset after each match keeps a later call from passing on an old toast with the same
        // text.
        BackendRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Taps the view with this id in the feed row of the post. */
    private static void tap(AppCompatActivity feed, String post, int id) {
        // Starts at the post's text view and climbs parents until an ancestor holds the id. The
        // first such ancestor is that post's row, so the click hits the post's own button. If the
        // post is not shown, find returns null and this throws.
        View row = Screens.find(feed.getWindow().getDecorView(), post);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
    }

    private static void signIn() {
        Screens.signIn("13800000001");
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"username\":\"13800000001\",\"uid\":1001}", UserInformationContent.class));
    }

    /**
     * Maps a failed count to 0 instead of throwing, for use inside a polled condition.
     */
    private static long countOf(Dao<?, ?> dao) {
        try {
            return dao.countOf();
        } catch (java.sql.SQLException e) {
            return 0;
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void theCityPickerListsTheCitiesByLetterFiltersThemAndSetsTheCircleCity() throws Exception {
        AppCompatActivity circle = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        Tabs.waitFor(circle, "新到一批波尔多红酒，欢迎品鉴。");
        Screens.ripple(circle.findViewById(R.id.circle_search));
        // The circle_search button starts the city picker, which is built from that intent.
        Activity picker = Robolectric.buildActivity(CityListActivity_.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        List<String> shown = Screens.waitFor(picker, "北京市", "遵义市");
        // The cities from the first to the last expected name must appear in exactly this order.
        assertEquals(Arrays.asList("北京市", "成都市", "贵阳市", "济南市", "泸州市", "南京市", "青岛市", "苏州市", "烟台市", "宜宾市", "遵义市"),
                shown.subList(shown.indexOf("北京市"), shown.indexOf("遵义市") + 1));

        ((EditText) picker.findViewById(R.id.edit_autosearch)).setText("州");
        shown = Screens.waitFor(picker, "泸州市", "苏州市");
        assertEquals(Arrays.asList("泸州市", "苏州市"), shown.subList(shown.indexOf("泸州市"), shown.indexOf("苏州市") + 1));
        ((EditText) picker.findViewById(R.id.edit_autosearch)).setText("");
        assertTrue(Screens.waitFor(picker, "北京市", "遵义市").contains("北京市"));
        // A touch held for 0 ms on a row is a tap. Choosing a city must finish the picker.
        Screens.touch(picker, R.id.user_name_list2, "苏州市", 0);
        assertTrue(picker.isFinishing());
        // The reload request must carry the chosen city as its location parameter. Polling runs
        // for at most 600 rounds of idling plus a 50 ms sleep, about thirty seconds.
        String reload = "GET api.circleapp.example/api/forum/post/jiushangquan?location=%E8%8B%8F%E5%B7%9E%E5%B8%82&page=0";
        for (int i = 0; i < 600 && !backend.requests().contains(reload); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains(reload));
        assertEquals("苏州市", ((TextView) circle.findViewById(R.id.title_tribe)).getText().toString());
    }

    @Test
    public void aNewBackgroundIsKeptWhereTheHeaderLoadsItAndDeletingItBringsBackTheDefault() throws Exception {
        Screens.signIn("13800000001");
        UserInformation.getInstance().setUserInformationContent(new com.google.gson.Gson().fromJson(
                "{\"uid\": 1001, \"username\": \"13800000001\"}", com.example.base_library.userInfo.user.UserInformationContent.class));
        AppCompatActivity circle = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        Tabs.waitFor(circle, "新到一批波尔多红酒，欢迎品鉴。");
        // Before any change, the header shows the default drawable R.drawable.bj.
        BackendRule.await(() -> shadowOf(background(circle)).getCreatedFromResId() == R.drawable.bj);
        circle.findViewById(R.id.circle_head_bg).performClick();
        // The popup's photo item starts a picker for a result. It is answered with the file URI of
        // a temporary PNG.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(circle).getNextStartedActivityForResult().intent;
        File photo = Screens.png(File.createTempFile("album", ".png"), 80);
        shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        BackendRule.await(() -> "背景已更新".equals(ShadowToast.getTextOfLatestToast()));
        // the header reloads http://api.shopapp.example/backimg/1001: the picture, no longer the default
        BackendRule.await(() -> background(circle) instanceof GlideBitmapDrawable);
        // A newly hosted feed must load the same uploaded background.
        AppCompatActivity again = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        Tabs.waitFor(again, "新到一批波尔多红酒，欢迎品鉴。");
        BackendRule.await(() -> background(again) instanceof GlideBitmapDrawable);

        circle.findViewById(R.id.circle_head_bg).performClick();
        // The popup's delete item must confirm with a toast and put the default resource back.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_delete).performClick();
        BackendRule.await(() -> "已恢复默认背景".equals(ShadowToast.getTextOfLatestToast()));
        BackendRule.await(() -> shadowOf(background(circle)).getCreatedFromResId() == R.drawable.bj);
    }

    /**
     * Returns an empty ColorDrawable when the header has no drawable. The resource-id check then
     * simply fails and is polled again, instead of throwing on null.
     */
    private static Drawable background(Activity circle) {
        Drawable shown = ((ImageView) circle.findViewById(R.id.circle_head_bg)).getDrawable();
        return shown == null ? new ColorDrawable() : shown;
    }
}
