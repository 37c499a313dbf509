/*
 * Lists the user's merchant ratings in pages in an XRecyclerView. load fetches one page on a
 * background thread with the bearer token, and show handles the reply on the UI thread. Page 0
 * replaces the list, while later pages are appended. An empty or failed reply marks the list as
 * having no more. Pull-to-refresh resets the counter to 0, and load-more moves it forward one
 * page.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.CommentHistoryAdapter;
import com.example.lovec.vintners.entity.quotation_system.CommentHistory;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

import java.util.ArrayList;

/**
 * The user's merchant ratings, page by page; a row opens the rating's details.
 */
@EActivity(R.layout.activity_comment_history)
public class CommentHistoryActivity extends Activity implements XRecyclerView.LoadingListener {

    @ViewById(R.id.comment_history_list)
    XRecyclerView recyclerView;
    @RestService
    OfferRestClient restClient;
    @Pref
    Token_ token;
    CommentHistoryAdapter adapter;
    /**
     * A zero-based page index, shared by the refresh and load-more callbacks.
     */
    int page = 0;

    @AfterViews
    void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        adapter = new CommentHistoryAdapter(this, new ArrayList<CommentHistory>());
        recyclerView.setAdapter(adapter);
        load(page);
    }

    @Background
    void load(int page) {
        try {
            restClient.setBearerAuth(token.accessToken().getOr(""));
            show(page, restClient.commentHistory(page));
        } catch (Exception e) {
            show(page, null);
        }
    }

    @UiThread
    void show(int page, Result<Page<CommentHistory>> result) {
        // Called on every reply, success or not, so the refresh spinner always stops.
        recyclerView.refreshComplete();
        // A null result, null content or an empty page all mark the end of the list.
        if (result == null || result.getContent() == null || result.getContent().getContent().isEmpty()) {
            recyclerView.setNoMore(true);
        } else if (page == 0) {
            adapter.replace(result.getContent().getContent());
        } else {
            adapter.add(result.getContent().getContent());
        }
    }

    /**
     * Opens CommentDetailsActivity_ for the given rating.
     */
    public void commentDetails(CommentHistory comment) {
        CommentDetailsActivity_.intent(this).commentHistory(comment).start();
    }

    @Override
    public void onRefresh() {
        page = 0;
        load(page);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: after page 0, the first load-more asks for page 1. The counter moves
        // forward even if that request fails.
        load(++page);
    }

    @Click(R.id.comment_history_back)
    void back() {
        finish();
    }
}
