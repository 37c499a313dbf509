/*
 * An activity that lists the jobs the user has delivered a resume to and refreshes that list on
 * every resume. onCreate inflates the layout, finds the list and the empty-state layout, and binds
 * JobItemIcon2Adapter to mList. getFavJobs posts an empty JSON body with a bearer token from
 * MyApplication, parses the reply with Gson into FavJobRes, replaces the contents of mList and
 * switches between the list and the empty layout. Tapping a row passes its Content to
 * JobDetailActivity.
 */
package com.solnevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.adapter.JobItemIcon2Adapter;
import com.solnevan.entity.Content;
import com.solnevan.entity.FavJobRes;
import com.solnevan.ui.JobDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MySendFragment extends AppCompatActivity {
    JobItemIcon2Adapter baseAdapter;
    PullToRefreshListView mListView;
    private int currentPage = 0;
    Context mContext;
    /**
     * The adapter holds this same list, so clear and addAll followed by notifyDataSetChanged
     * redraw the rows without creating a new adapter.
     */
    List<Content> mList = new ArrayList<>();
    private LinearLayout noMessageLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_delivery);
        mContext=this;
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Takes a View so the layout can bind it as a click handler; it closes the screen.
     */
    public void onBackClicked(View view){
        finish();
    }
    @Override
    public void onResume() {
        // Refetches on every resume, so returning from a job detail reloads the list.
        getFavJobs();
        super.onResume();
    }

    private void initView() {
        //把list添加到pulltorefresh对象中去
        mListView = (PullToRefreshListView) findViewById(R.id.recruitList);
        noMessageLayout=(LinearLayout)findViewById(R.id.no_message_layout);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,JobDetailActivity.class);
                Bundle bundle=new Bundle();
                // The row position counts the pull-to-refresh header row, so subtracting one gives
                // the index in mList; position 1 maps to mList.get(0).
                bundle.putSerializable("value",mList.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    //列表有数据
    private void haveData(){
        noMessageLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }
    //列表无数据
    private void noData(){
        mListView.setVisibility(View.GONE);
        noMessageLayout.setVisibility(View.VISIBLE);
    }
    private void initData() {
        // The adapter is given mList itself, which the response handler later fills in place.
        baseAdapter = new JobItemIcon2Adapter(mContext,mList);
        mListView.setAdapter(baseAdapter);
    }

    public  void getFavJobs() {
        MyApplication app = MyApplication.getInstance();
        // Captured as final so that getHeaders, which runs later on the request queue, can read
        // the token.
        final Map<String, String> mapToken = app.getMapToken();
        Map<String, String> maps = new HashMap<String, String>();
        // Built from an empty map, so the POST body is "{}".
        JSONObject j  = new JSONObject(maps);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.jobs.example/api/job/deliveryresumelist", j,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        SVProgressHUD.dismiss(mContext);
                        Gson gson = new Gson();
                        FavJobRes res = gson.fromJson(jsonObject.toString(), FavJobRes.class);
                        // A null reply or null content leaves the current list and its visibility
                        // unchanged. An empty content list switches to the no-message layout.
                        if(res!=null&&res.getContent()!=null){
                            mList.clear();
                            mList.addAll(res.getContent());
                            if (mList.size() > 0) {
                                haveData();
                            } else {
                                noData();
                            }
                            baseAdapter.notifyDataSetChanged();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the error text is shown in a toast and the list is left as it was.
                Toast.makeText(mContext, volleyError.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // If the token map has no access_token, string concatenation sends "bearer null".
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        // Queued on the shared request queue, built with the application context.
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(jsonObjectRequest);
    }

}
