/*
 * Shows a paged list of colleagues for multi-select and returns the ticked ones to the caller.
 * initAfter reads the result code and any earlier choices from the extras, sets up the list and
 * loading page, and calls onRefresh to load page 0 with what code 101. onLoadMore fetches the next
 * page with what code 102. onHandleMessage parses each page, and showPage ticks the entries chosen
 * before and adds them to the adapter. onComplete gathers the selected rows and returns them as
 * "contents".
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SelectPersonAdapter;
import com.example.cloudlibrary.json.colleague.Colleague;
import com.example.cloudlibrary.json.colleague.ColleagueContent;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class SelectPersonActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        RippleView.OnRippleCompleteListener {
    LoadingPage mLoding;
    XRecyclerView sp_xRecyclerView;
    SelectPersonAdapter adapter;
    /**
     * Not a filter: it is handed back as the result code in setResult, so the caller sees it as
     * resultCode.
     */
    int type;
    /**
     * Colleagues chosen before, taken from the extras; it may be null, which showPage checks.
     */
    ArrayList<ColleagueContent> contents=new ArrayList<>();
    RippleView select_person;
    /**
     * Current page number: reset by onRefresh, raised by onLoadMore, and read in onHandleMessage
     * to decide whether a failure shows the loading page.
     */
    int page=0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_select_person;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getExtras();
        type=bundle.getInt("type");
        contents =(ArrayList<ColleagueContent>)bundle.getSerializable("contents");
        mLoding=(LoadingPage)findViewById(R.id.select_person_loding);
        sp_xRecyclerView=(XRecyclerView)findViewById(R.id.sp_xRecyclerView);
        sp_xRecyclerView.setLayoutManager(MyLayoutManager.getLayoutManager(1,this));
        sp_xRecyclerView.setHasFixedSize(true);
        sp_xRecyclerView.setRefreshProgressStyle(22);
        sp_xRecyclerView.setLoadingMoreProgressStyle(7);
        sp_xRecyclerView.setArrowImageView(com.example.jswcrm.R.drawable.iconfont_downgrey);
        sp_xRecyclerView.setLoadingListener(this);
        // Retry from the loading page reloads from page 0.
        mLoding.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rview) {
                onRefresh();
            }
        });
        mLoding.setVisibility(View.GONE);
        select_person=(RippleView) findViewById(R.id.select_person);
        select_person.setOnRippleCompleteListener(this);
        adapter=new SelectPersonAdapter("1",this);
        sp_xRecyclerView.setAdapter(adapter);
        showDialog("数据读取中...");
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page=0;
        // The adapter is cleared first because showPage appends, so a refresh starts the list from
        // page 0 again.
        adapter.clear();
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/app/colleague_all_post?page="+page, MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the page asked for is the one after the last one loaded.
        page++;
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/app/colleague_all_post?page="+page,MyToken.getInstance().getToken(),102);
    }

    /** Ticks the colleagues chosen before and adds the page to the rows shown (setContents appends). */
    private void showPage(Colleague colleague) {
        if(contents !=null&&contents.size()>0) {
            // Every row on the page is compared by user_id with every earlier choice, e.g. 20 rows
            // and 3 choices give 60 checks. A match sets select to true, and rows are never
            // unticked here.
            for (int i = 0; i < colleague.getContent().size(); i++) {//第一层遍历
                for (ColleagueContent app : contents) {
                    Boolean ft=false;
                    if(colleague.getContent().get(i).getUser_id().equals(app.getUser_id()))
                        ft=true;
                    if(ft)
                        colleague.getContent().get(i).setSelect(true);
                }
            }
        }
        adapter.setContents(colleague.getContent());
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // What code 2 is handled as a failed request; every other code is parsed as a colleague
        // page.
        if (msg.what != 2) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Colleague colleague = gson.fromJson(msg.obj.toString(), Colleague.class);
            //表示第一次加载
            if (msg.what == 101) {
                sp_xRecyclerView.refreshComplete();
                //表示有数据
                if (colleague.getContent() != null && colleague.getContent().size() > 0) {
                    mLoding.setVisibility(View.GONE);
                    showPage(colleague);
                } else {
                    // An empty first page shows the loading page with image 1, while a failure on
                    // page 0 uses image 2.
                    mLoding.setLodingImg(1);
                    mLoding.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 102) {
                sp_xRecyclerView.loadMoreComplete();
                // An empty later page adds nothing and leaves the rows already shown.
                if (colleague.getContent() != null && colleague.getContent().size() > 0) {
                    showPage(colleague);
                }
            }
        } else {
            // Both refresh and load-more are ended because the failure may belong to either
            // request.
            sp_xRecyclerView.refreshComplete();
            sp_xRecyclerView.loadMoreComplete();
            // Only a failure on page 0 shows the loading page, so a failed load-more keeps the
            // rows already shown.
            if (page == 0) {
                mLoding.setLodingImg(2);
                mLoding.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only rows loaded into the adapter are checked, so an earlier choice whose page was never
        // loaded is not returned.
        ArrayList<ColleagueContent> contentss=new ArrayList<>();
        for(ColleagueContent colleagueContent : adapter.getContents()){
            if(colleagueContent.getSelect())
                contentss.add(colleagueContent);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contents",contentss);
        intent.putExtras(bundle);
        setResult(type, intent);
        finish();
    }
}
