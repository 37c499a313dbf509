/*
 * Lets the user search global topics by keyword and pick one, showing the server results page by
 * page in a pull-to-refresh list. Pressing Enter, pulling to refresh and scrolling to the end each
 * build a request URL from the encoded search text and the page field. circleData posts that URL
 * and merges the reply into the contents list held here and into the adapter. The page and
 * isRefresh fields are shared between these triggers and the response handlers, which use them to
 * decide whether to clear the list and which loading indicator to stop. Tapping a topic in the
 * adapter ends in the close callback, which broadcasts and finishes the activity.
 */
package com.velrivex.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrivex.adapter.TopicsSearchAdapter;
import com.velrivex.json.search.SearchTopic;
import com.velrivex.json.search.SearchTopicContentList;
import com.example.base_library.URLCode;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.R;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 功能：搜索新增全局话题
 */
@EActivity(R.layout.activity_topics_search)
public class TopicsSearchActivity extends Activity implements XRecyclerView.LoadingListener{
    @ViewById(R.id.topics_search_list)
    XRecyclerView xRecyclerView;   //话题集合
    @ViewById(R.id.topics_search_content)
    EditText et_content;    //搜索内容
    @ViewById(R.id.rippleView_cancel)
    RippleView rv_cancel;   //取消按钮
    TopicsSearchAdapter titleAdapter;   //集合适配器
    /**
     * Zero-based page sent with each request. Enter and refresh reset it to 0, load-more
     * increments it, and a failed load-more steps it back.
     */
    int page = 0;   //请求页数
    String url = "https://api.wineforum.example/api/forum/post/gettopicpage?topic=";   //全局话题搜索接口
    /**
     * Stays null until the first refresh or load-more, so an Enter-key search made before either
     * stops no loading indicator.
     */
    Boolean isRefresh;  //刷新类型
    /**
     * Results gathered across pages for the current keyword; cleared whenever a page-0 reply
     * arrives.
     */
    ArrayList<SearchTopicContentList> contents = new ArrayList<>();   //请求话题集合临时容器

    /**
     * 界面初始化
     */
    @AfterViews
    void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);
        xRecyclerView.setLoadingListener(this);

        // The close callback fires after a topic is chosen or created. It notifies listeners of
        // the "CircleReleaseActivity" action through a local broadcast, then finishes this screen.
        titleAdapter = new TopicsSearchAdapter(this, new TopicsSearchAdapter.closeSearch() {
            @Override
            public void close() {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(TopicsSearchActivity.this);
                broadcastManager.sendBroadcast(new Intent("CircleReleaseActivity"));
                myBack();
            }
        });

        xRecyclerView.setAdapter(titleAdapter);

        rv_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The first tap clears typed text and a tap on an empty field leaves the screen,
                // so closing with text in the field takes two taps.
                if (!TextUtils.isEmpty(et_content.getText().toString())){
                    et_content.setText("");
                } else{
                    myBack();
                }
            }
        });

        et_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-up of Enter triggers a search, so one press does not send two
                // requests.
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP){
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    //搜索内容非空时发起搜索请求
                    if (!TextUtils.isEmpty(et_content.getText().toString())){
                        // A new search starts from page 0 and re-enables load-more, which an
                        // earlier search may have turned off by reaching its end.
                        page = 0;
                        xRecyclerView.setNoMore(false);
                        // For the text "wine" and page 0, the request URL ends in
                        // "?topic=wine&page=0", with the text URL-encoded.
                        circleData(url+ URLCode.getURLEncoderString(et_content.getText().toString())+"&page="+page);
                    } else{
                        Toast.makeText(TopicsSearchActivity.this, "请输入内容后再试", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
    }

    /**
     * 加载刷新
     */
    @Override
    public void onRefresh() {
        page = 0;
        if (!TextUtils.isEmpty(et_content.getText().toString())){
            circleData(url+ URLCode.getURLEncoderString(et_content.getText().toString())+"&page="+page);
        } else{
            Toast.makeText(this, "请输入内容后再试", Toast.LENGTH_LONG).show();
            // With no text no request is made, so the refresh indicator must be stopped here or it
            // would keep spinning.
            xRecyclerView.refreshComplete();
        }
        // Set after the request is queued; this is still in time because the reply arrives
        // asynchronously and reads the flag only then.
        isRefresh = true;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request; if it fails the error handler decrements it, so a page-1
        // failure brings it back to 0 and the next load-more asks for page 1 again.
        page++;
        isRefresh = false;
        if (!TextUtils.isEmpty(et_content.getText().toString())){
            circleData(url+ URLCode.getURLEncoderString(et_content.getText().toString())+"&page="+page);
        } else{
            xRecyclerView.loadMoreComplete();
            Toast.makeText(this, "请输入内容后再试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 全局话题搜索请求
     */
    public void circleData(String urls) {
        Map<String, String> map = new HashMap<>();
        // The body is an empty JSON object; the keyword and page travel only in the query string.
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urls, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                SearchTopic topic = gson.fromJson(response.toString(), SearchTopic.class);
                if (topic != null && topic.getContent() != null) {
                    // A page-0 reply replaces everything shown, so both the local list and the
                    // adapter's list are emptied first.
                    if (page == 0){
                        contents.clear();
                        titleAdapter.clean();
                        // When the search finds nothing, a single placeholder row is added, named
                        // "#" + text + "#" with 0 views and a null id. In the adapter a null id
                        // means that tapping the row creates the topic.
                        if (topic.getContent().getContent().size() <= 0){
                            SearchTopicContentList contentList = new SearchTopicContentList();
                            contentList.setTopicname("#"+et_content.getText().toString()+"#");
                            contentList.setViewcount(0l);
                            contentList.setId(null);
                            contents.add(contentList);
                        }
                    }

                    contents.addAll(topic.getContent().getContent());
                    // The accumulated list is handed to the adapter, whose setContents appends it
                    // to the adapter's own list.
                    titleAdapter.setContents(contents);
                }

                // An empty or missing page marks the end, which turns off further load-more until
                // the next Enter search.
                if (topic == null || topic.getContent() == null || topic.getContent().getContent().size() <= 0){
                    //加载所有
                    xRecyclerView.setNoMore(true);
                }

                // Which indicator to stop depends on which gesture started the request; when
                // nothing has set the flag yet, neither is stopped.
                if (isRefresh != null) {
                    if (isRefresh){
                        xRecyclerView.refreshComplete();
                    } else{
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isRefresh != null) {
                    if (isRefresh){
                        xRecyclerView.refreshComplete();
                    } else{
                        xRecyclerView.loadMoreComplete();
                        // Undoes the increment from onLoadMore so the same page is asked for again
                        // on the next scroll.
                        page--;
                    }
                }
                MyVolleyError.getVolleyError(TopicsSearchActivity.this,volleyError);
            }
        });

        // Requests go through one shared Volley queue; both callbacks then run on the main thread,
        // where they may touch the views.
        SingleVolleyRequestQueue.getInstance(TopicsSearchActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 界面返回
     */
    void myBack() {
        finish();
    }

    /**
     * 点击事件返回事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
