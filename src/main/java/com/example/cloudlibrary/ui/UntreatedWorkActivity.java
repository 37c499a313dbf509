/*
 * Shows a pull-to-refresh list of either pending work items or notification messages, chosen by
 * the "type" extra, and lets the user filter it by title. initAfter wires up the list, the adapter
 * and the search box, then starts the first load. The reply comes back through onHandleMessage,
 * which stores the full list in msgList and hands it to the adapter. searchMsg filters msgList
 * into a new list, and clearing the search box restores msgList, so msgList must keep the
 * unfiltered data. A child screen that returns result code 101 causes a reload.
 */
package com.example.cloudlibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.UntreatedWorkAdapter;
import com.example.cloudlibrary.json.activities.Untreated;
import com.example.cloudlibrary.json.activities.UntreatedContent;
import com.example.cloudlibrary.json.activities.UntreatedContentContent;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class UntreatedWorkActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    XRecyclerView uw_list;
    LoadingPage uw_loding;
    TextView uw_title;

    UntreatedWorkAdapter adapter;

    /**
     * 0 selects pending work and 1 selects notifications. The value picks the title, the adapter
     * mode and the endpoint used in onRefresh.
     */
    private int type;

    EditText client_search;

    /**
     * Holds the full, unfiltered list from the last load, already reversed. Search results are
     * built from it and never written back into it.
     */
    ArrayList<UntreatedContentContent> msgList = new ArrayList<>();

    Integer number;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_untreated_work;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();

        number = bundle.getInt("number");

        // Defaults to 0 when the extra is absent, so callers that pass nothing get the
        // pending-work view.
        type = bundle.getInt("type", 0);

        uw_title = (TextView) findViewById(R.id.uw_title);

        // Any type other than 0 gets the notification title, while onRefresh only requests data
        // for 0 and 1.
        if (type == 0)
            uw_title.setText("未处理工作");
        else
            uw_title.setText("通知消息");

        uw_list = (XRecyclerView) findViewById(R.id.untreated_work_list);

        uw_loding = (LoadingPage) findViewById(R.id.untreated_work_loding);
        uw_loding.setVisibility(View.GONE);
        /**************布局管理*************/
        uw_list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        /**************提高性能*************/
        uw_list.setHasFixedSize(true);
        /**************动画效果*************/
        uw_list.setRefreshProgressStyle(22);//设置下拉刷新
        uw_list.setLoadingMoreProgressStyle(7);//设置上拉加载
        uw_list.setArrowImageView(R.drawable.iconfont_downgrey);//设置头部箭头
        uw_list.setLoadingListener(this);

        /******************Adapter******************/
        adapter = new UntreatedWorkAdapter(this, type);

        uw_list.setAdapter(adapter);

        client_search = (EditText) findViewById(R.id.client_search);

        client_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The key action is not checked, so both pressing and releasing Enter run the
                // filter; running it twice gives the same list. Returning false lets the EditText
                // still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchMsg();
                }
                return false;
            }
        });
        client_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restores the full list when the box is emptied, because searchMsg returns
                // without touching the adapter when the text is empty.
                if (client_search.getText().length() <= 0) {
                    adapter.setUntreateds(msgList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchMsg();
            }
        });

        showDialog("数据读取中...");
        onRefresh();
    }

    /**
     * 过滤搜索信息
     */
    public void searchMsg() {
        // Empty text or an empty msgList leaves the adapter as it was. Matching is a
        // case-sensitive substring test on the title, so "ab" matches "cabin" but not "AB". If
        // nothing matches, the adapter keeps showing its previous list instead of an empty one.
        if (!TextUtils.isEmpty(client_search.getText())) {
            ArrayList<UntreatedContentContent> untreatedList = new ArrayList<>();
            if (msgList.size() > 0) {
                for (UntreatedContentContent untreatedContentContent : msgList) {
                    if (untreatedContentContent.getTitle().contains(client_search.getText().toString())) {
                        untreatedList.add(untreatedContentContent);
                    }
                }
                if (untreatedList.size() > 0) {
                    adapter.setUntreateds(untreatedList);
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // 101 is the request tag that onHandleMessage checks to recognise the reply.
        if (type == 0)
            myStringRequest("http://203.0.113.23:37777/api/my-works", MyToken.getInstance().getToken(), 101);
        else if (type == 1)
            myStringRequest("http://203.0.113.23:37777/api/reminds", MyToken.getInstance().getToken(), 101);

        // Ends the pull-to-refresh spinner as soon as the request is issued, without waiting for
        // the reply.
        uw_list.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        uw_list.loadMoreComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // Every handled message closes the loading dialog opened in initAfter, whatever its what
        // value.
        dismissDialog();

        if (msg.what == 101) {
            Gson gson = new Gson();
            Untreated untreated = gson.fromJson(msg.obj.toString(), Untreated.class);
            if (untreated.getContent() != null && untreated.getContent().getContent() != null) {

                // Reverses the parsed list in place before storing it, so items appear in the
                // opposite order to the server's. msgList and the adapter receive that same list
                // object.
                Collections.reverse(untreated.getContent().getContent());
                msgList = untreated.getContent().getContent();
                adapter.setUntreateds(untreated.getContent().getContent());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard when the screen stops. getCurrentFocus returns null when no view
        // has focus, hence the check.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 101 from a child screen triggers a reload; the request code is ignored.
        if (resultCode == 101)
            onRefresh();
    }
}
