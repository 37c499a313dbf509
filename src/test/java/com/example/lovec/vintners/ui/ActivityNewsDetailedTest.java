/*
 * Drives the article screen against the backend rule on a 400dp by 3000dp screen configuration. An
 * article opened from a news list shows its related list and comments. The test comments through a
 * dialog, likes and unlikes a comment, and favourites the article, rebuilding screens to check
 * each change is kept per article. A related row turns the screen to another article, which is
 * favourited and reopened from the favourites list. assertUncovered is shared with the video test:
 * it waits for an article's comment request, then requires the texts with no empty or failure
 * note.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentNewsPage_;
import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ActivityNewsDetailedTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void opensAnArticleFromItsListReadsCommentsThenCommentsLikesAndKeepsIt() throws Exception {
        Screens.signIn("13800000001");
        // The news list type reaches the fragment as the type argument and must be set before
        // hosting.
        FragmentNewsPage_ page = new FragmentNewsPage_();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("type", "1");
        page.setArguments(args);
        AppCompatActivity list = Tabs.host(page);
        Tabs.waitFor(list, "波尔多新酒上市");
        Screens.row(list, "波尔多新酒上市").performClick();
        // The intent is kept and used to rebuild the same article later.
        Intent opened = shadowOf(list).getNextStartedActivity();
        ActivityNewsDetailed_ article = Robolectric.buildActivity(ActivityNewsDetailed_.class, opened).setup().get();
        List<String> shown = Screens.waitFor(article, "单宁很柔和", "期待新年份", "勃艮第的黑皮诺");
        // A comment's sub-replies appear as one text joined by newlines, and a people count is
        // shown with the comment headers.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("相关新闻", "新闻评论", "单宁很柔和",
                "酒友小李：同意\n品酒师老王：谢谢", "期待新年份", "4人")));

        // The more-comments link starts a separate comment screen, which must list the same
        // comments.
        article.findViewById(R.id.news_comment_more).performClick();
        ActivityNewsComment_ all = Robolectric.buildActivity(ActivityNewsComment_.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(all, "单宁很柔和", "期待新年份").contains("期待新年份"));

        // The comment box is a dialog, not an activity, so it is fetched from ShadowDialog;
        // sending it empty is refused with a toast.
        article.findViewById(R.id.mybottomnavigation_Content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.selectpicpopupwindow_Send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.selectpicpopupwindow_Content)).setText(" 好酒 ");
        // The content is padded with spaces. The list must then hold an entry equal to the text
        // without them.
        dialog.findViewById(R.id.selectpicpopupwindow_Send).performClick();
        assertTrue(Screens.waitFor(article, "好酒").contains("好酒"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        ((android.view.ViewGroup) Screens.row(article, "单宁很柔和")).findViewById(R.id.newsDetailedLike).performClick();
        // Liking the comment must bring a 4 onto the screen.
        assertTrue(Screens.waitFor(article, "4").contains("4"));

        article.findViewById(R.id.mybottomnavigation_Collection).performClick();
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment's like is sent to the comment support path with that comment's id.
        assertTrue(backend.requests().toString(), backend.requests().containsAll(Arrays.asList(
                "POST api.winetrade.example/api/comment", "POST api.winetrade.example/api/support/comment/31",
                "POST api.winetrade.example/api/favorite")));

        // the comment is kept with its author, and counted
        ActivityNewsDetailed_ again = Robolectric.buildActivity(ActivityNewsDetailed_.class, opened).setup().get();
        // The rebuilt article must count five people and show the new comment with the signed-in
        // name.
        shown = Screens.waitFor(again, "单宁很柔和", "好酒", "5人");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("好酒", "13800000001", "5人", "期待新年份")));
        // the comment's like is kept, and a second tap takes it back
        assertEquals("4", likes(again, "单宁很柔和"));
        ((android.view.ViewGroup) Screens.row(again, "单宁很柔和")).findViewById(R.id.newsDetailedLike).performClick();
        // A second tap unlikes, so the wait is for the count to fall from 4 to 3.
        Screens.waitUntil(() -> "3".equals(likes(again, "单宁很柔和")));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        ActivityNewsDetailed_ third = Robolectric.buildActivity(ActivityNewsDetailed_.class, opened).setup().get();
        Screens.waitFor(third, "单宁很柔和");
        // A third screen from the same intent must still read 3, so the unlike was stored.
        assertEquals("3", likes(third, "单宁很柔和"));
        // and so on an article that had none
        Screens.row(list, "酒庄巡礼图集").performClick();
        // A second article from the same list is commented on once.
        Intent other = shadowOf(list).getNextStartedActivity();
        ActivityNewsDetailed_ second = Robolectric.buildActivity(ActivityNewsDetailed_.class, other).setup().get();
        second.findViewById(R.id.mybottomnavigation_Content).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.selectpicpopupwindow_Content)).setText("图很美");
        dialog.findViewById(R.id.selectpicpopupwindow_Send).performClick();
        Screens.waitFor(second, "图很美");
        second = Robolectric.buildActivity(ActivityNewsDetailed_.class, other).setup().get();
        shown = Screens.waitFor(second, "图很美");
        // Rebuilt, it shows its own comment and not the first article's, so comments are kept per
        // article.
        assertTrue(shown.toString(), shown.contains("图很美") && !shown.contains("好酒"));
        assertUncovered(backend, second, "102", "图很美");

        // a related row turns the screen to its article, which its page's load then reads
        Screens.row(third, "勃艮第的黑皮诺").performClick();
        // Robolectric does not load web pages, so the test calls the WebChromeClient's progress
        // callback with 100 itself, standing for the finished page load that the screen reacts to.
        shadowOf(third.webView).getWebChromeClient().onProgressChanged(third.webView, 100);
        // After turning to the related article, the screen must have requested that article's
        // comments and must show its text.
        assertUncovered(backend, third, "103", "果香细腻");
        // kept as a favourite under its own title (the screen still holds the first one's), it opens from 我的收藏
        ShadowToast.reset();
        third.findViewById(R.id.mybottomnavigation_Collection).performClick();
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity favourites = ActivityCollectionTest.collection();
        // The favourites list must show the related article under its own title together with its
        // view count.
        assertTrue(Screens.waitFor(favourites, "勃艮第的黑皮诺", "8次").contains("8次"));
        View row = Screens.listRow(favourites, "勃艮第的黑皮诺");
        ListView saved = (ListView) row.getParent();
        // The click passes the row's own list position, so the intent started is the one for that
        // favourite.
        saved.performItemClick(row, saved.getPositionForView(row), 0);
        Intent kept = shadowOf(favourites).getNextStartedActivity();
        assertUncovered(backend, Robolectric.buildActivity(ActivityNewsDetailed_.class, kept).setup().get(), "103", "果香细腻", "1人");
    }

    /** Once the article's related list and then its comments have been read, it shows the texts, and no empty or failed note covers it. */
    static void assertUncovered(server.BackendRule backend, android.app.Activity article, String id, String... texts) throws InterruptedException {
        // Polls until the backend has recorded the first-page comment request for this article id.
        // requests() throws a checked exception, which the lambda cannot throw, so it is rethrown
        // wrapped in an AssertionError.
        Screens.waitUntil(() -> {
            try {
                return backend.requests().contains("GET api.winetrade.example/api/comment/article/" + id + "?page=0");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        List<String> shown = Screens.waitFor(article, texts);
        // Besides the texts, the screen must show neither the empty note nor the failure note.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)) && !shown.contains("暂无数据") && !shown.contains("加载失败，点击重试"));
    }

    private static String likes(android.app.Activity article, String comment) {
        // Reads the count view inside the row that shows this comment.
        return ((android.widget.TextView) Screens.row(article, comment).findViewById(R.id.newspageHeadlineItmeComment)).getText().toString();
    }
}
