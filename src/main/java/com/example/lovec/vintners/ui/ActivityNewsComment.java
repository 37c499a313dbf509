/*
 * Loads one article's comments page by page on a worker thread and adds them to an adapter on the
 * main thread. Pull to refresh starts again at page 0; scrolling to the end asks for the next
 * page.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.news.NewsDateilsAdapter;
import com.example.lovec.vintners.entity.news.NewsDetailsType;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.newlist.NewsComment;
import com.example.lovec.vintners.myinterface.RestClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * All comments of an article, a page at a time.
 */
@EActivity(R.layout.activity_news_comment)
public class ActivityNewsComment extends Activity implements XRecyclerView.LoadingListener {
    @Extra
    String id;
    @ViewById(R.id.newsCommentList)
    XRecyclerView xRecyclerView;
    @RestService
    RestClient restClient;
    /**
     * Runs parallel to newsComments: each entry points at one comment by index.
     */
    ArrayList<NewsDetailsType> typeArrayList = new ArrayList<>();
    ArrayList<NewsComment> newsComments = new ArrayList<>();
    NewsDateilsAdapter adapter;
    /**
     * Zero-based page number; load-more raises it and refresh resets it.
     */
    int page = 0;

    @Click(R.id.newsCommentBack)
    void back() {
        finish();
    }

    @AfterViews
    void initViews() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        adapter = new NewsDateilsAdapter(typeArrayList, this);
        adapter.setNewsComments(newsComments);
        xRecyclerView.setAdapter(adapter);
        getComments();
    }

    @Background
    void getComments() {
        try {
            refreshComments(restClient.getCommentArticle(id, page));
        } catch (Exception e) {
            e.printStackTrace();
            refreshComments(null);
        }
    }

    @UiThread
    void refreshComments(Result<Page<NewsComment>> result) {
        // Both spinners are ended because either refresh or load-more may have started this
        // request.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        // An empty or failed page marks the end. On a failed refresh the old comments stay on
        // screen.
        if (result == null || result.getContent() == null || result.getContent().getContent() == null
                || result.getContent().getContent().isEmpty()) {
            xRecyclerView.setNoMore(true);
            return;
        }
        // Page 0 replaces the list instead of adding to it.
        if (page == 0) {
            newsComments.clear();
            typeArrayList.clear();
        }
        for (NewsComment comment : result.getContent().getContent()) {
            // Type 3 plus the comment's index-to-be. Example: after a first page of 10, the next
            // page's first entry gets index 10.
            typeArrayList.add(new NewsDetailsType(3, newsComments.size(), ""));
            newsComments.add(comment);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getComments();
    }

    @Override
    public void onLoadMore() {
        // Increases before the request, so an empty next page ends the list.
        page++;
        getComments();
    }
}
