/*
 * Shows a paged list of replies to the user's resumes, newest reply first, in a pull-to-refresh
 * XRecyclerView. initAfter sets up the list and picks the bearer token, or prompts login and uses
 * an empty one, then requests page 0. onRefresh and onLoadMore change the shared page counter and
 * request again. Responses arrive in onHandleMessage, which fills the adapter and ends whichever
 * refresh or load-more gesture is pending.
 */
package com.solnevan.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.base_library.BaseActivity;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.replyresumelist.Replyresumelist;
import com.example.lovec.vintners.json.replyresumelist.ReplyresumelistContent;
import com.example.lovec.vintners.json.replyresumelist.Replyresumelists;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solnevan.adapter.BackMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BackMessageFragment extends BaseActivity implements XRecyclerView.LoadingListener {

    XRecyclerView xRecyclerView;
    String token;
    BackMessageAdapter adapter;
    /**
     * Null until the first gesture, so the initial load ends no gesture; true marks a
     * pull-to-refresh and false a load-more.
     */
    Boolean isRefresh;
    LinearLayout view;

    @Override
    public int getLayoutResource() {
        return R.layout.my_message_back_fragment;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);
        xRecyclerView.setLoadingListener(this);
        // Without sign-in the request is still sent, with an empty token.
        if (JudgeSignIn.judge(this)) {
            token = MyApplication.getInstance().getMapToken().get("access_token");
        } else {//登录拦截
            PromptLogin.popUpLoding(this);
            token = "";
        }
        view = (LinearLayout) findViewById(R.id.loding);
        if (adapter == null) {
            adapter = new BackMessageAdapter();
        }
        xRecyclerView.setAdapter(adapter);
        initData(0);
    }

    /**
     * Zero-based page sent with each request; reset by onRefresh, incremented by onLoadMore.
     */
    int pages = 0;

    void initData(int page) {
        Map<String, String> map = new HashMap<>();
        // The map is empty, so the POST carries only the page, the reply_time descending sort and
        // the token; the reply comes back to onHandleMessage.
        myStringRequestPost("http://api.recruit.example/api/job/replyresumelist?page=" + page + "&sort=reply_time,desc", map, token);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only a message whose what is 1 is parsed; any other message skips straight to ending the
        // gesture.
        if (msg.what == 1) {
            Gson gson = new Gson();
            Replyresumelists result = gson.fromJson(msg.obj.toString(), Replyresumelists.class);
            if (result.getContent() != null) {
                Replyresumelist replyresumelist = result.getContent();
                ArrayList<ReplyresumelistContent> list = replyresumelist.getContent();
                // An empty or missing page changes nothing, so the rows shown so far and the
                // loading view stay as they are.
                if (list != null && list.size() > 0) {
                    // On page 0 the old rows are dropped before the new ones are set, so a refresh
                    // replaces the list rather than extending it.
                    if (pages == 0) {
                        adapter.clearContent();
                    }
                    view.setVisibility(View.GONE);
                    adapter.setContent(list);
                }
            }
        }
        if (isRefresh != null) {
            if (isRefresh) {
                xRecyclerView.refreshComplete();
            } else {
                xRecyclerView.loadMoreComplete();
            }
        }
    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pages = 0;
        if (adapter == null) {
            adapter = new BackMessageAdapter();
        }
        // The adapter is cleared here and again when page 0 arrives, so the list stays empty while
        // the refresh runs.
        adapter.clearContent();
        initData(pages);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        pages++;
        initData(pages);
    }
}
