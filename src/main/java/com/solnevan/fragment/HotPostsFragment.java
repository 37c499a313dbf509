/*
 * Lists a company's hot job posts page by page in an XRecyclerView with pull-to-refresh and
 * load-more. The company id comes in through the constructor, and initAfter sets up the list and
 * fetches page 0. onRefresh resets the page and onLoadMore advances it; each then runs searchJob,
 * whose response handler adds the rows and ends the pending gesture.
 */
package com.solnevan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solnevan.adapter.JobItemsAdapter;
import com.solnevan.entity.JobEntity;
import com.solnevan.entity.content.Content;

public class HotPostsFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    XRecyclerView recyclerView;
    /**
     * Zero-based page of the latest request; rolled back when a load-more brings nothing or fails.
     */
    int page = 0;
    JobItemsAdapter jobItemsAdapter;
    String comId;

    public HotPostsFragment() {
    }

    public HotPostsFragment(String comId) {
        this.comId = comId;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_company_hot_jobs;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) findViewById(R.id.hot_job_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        jobItemsAdapter = new JobItemsAdapter();
        recyclerView.setAdapter(jobItemsAdapter);
        searchJob();
    }

    private void searchJob() {
        // Sent as a GET with the company id and page in the query string.
        StringRequest stringRequest = new StringRequest("http://api.recruit.example/api/job/hotjobpost?companyId=" + comId + "&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson mgson = new Gson();
                JobEntity jobs = mgson.fromJson(response, JobEntity.class);
                Content content = jobs.getContent();
                if (content.getContent() != null && content.getContent().size() > 0) {
                    // Page 0 comes from the first load or a refresh, so the old rows are cleared
                    // before the new ones go in.
                    if (page == 0) {
                        jobItemsAdapter.clean();
                    }
                    jobItemsAdapter.setList(content.getContent());
                    // Both completions are signalled because the handler does not track which
                    // gesture started the request.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    // An empty later page undoes the increment: if a load-more from page 2 to 3
                    // returns nothing, page is 2 again and the list is marked as having no more.
                    // An empty page 0 empties the list instead.
                    if (page > 0) {
                        page--;
                    } else {
                        jobItemsAdapter.clean();
                    }
                    recyclerView.refreshComplete();
                    recyclerView.setNoMore(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same rollback happens on failure, so the next load-more asks again for the
                // page that failed.
                if (page > 0) {
                    page--;
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                MyVolleyError.getVolleyError(getActivity(), error);
            }
        });

        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(stringRequest);

    }


    @Override
    public void onRefresh() {
        page = 0;
        searchJob();
    }

    @Override
    public void onLoadMore() {
        page++;
        searchJob();
    }
}
