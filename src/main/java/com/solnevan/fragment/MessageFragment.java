/*
 * Shows the user's favourited jobs in a list and reloads them from the server each time the
 * fragment resumes. onCreateView binds the list and the empty panel and attaches the adapter to
 * mList. onResume then calls getFavJobs, which posts an authenticated request and replaces mList
 * with the returned jobs. Tapping a row opens the job detail screen with that job.
 */
package com.solnevan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.base_library.httprequest.MyVolleyError;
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

public class MessageFragment extends Fragment {
    View view ;

    PullToRefreshListView mListView ;
    private int currentPage = 0 ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, null);
        initView();
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // Runs before super.onResume on every resume, so coming back from the detail screen
        // refreshes the favourites. It relies on onCreateView having run, because the response
        // updates the views bound there.
        getFavJobs();
        super.onResume();
    }

    JobItemIcon2Adapter baseAdapter  ;
    private LinearLayout noMessageLayout ;
    private void initView() {
        mListView = (PullToRefreshListView) view.findViewById(R.id.recruitList);
        noMessageLayout = (LinearLayout) view.findViewById(R.id.no_message_layout);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), JobDetailActivity.class);
                Bundle bundle = new Bundle();
                // Positions are one ahead of the mList index, so position 1 opens mList.get(0).
                bundle.putSerializable("value",mList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    List<Content> mList = new ArrayList<>();
    private void initData() {
        baseAdapter = new JobItemIcon2Adapter(getActivity(), mList);
        mListView.setAdapter(baseAdapter);
    }

    /**
     * haveData and noData toggle between the list and the empty panel, leaving exactly one of them
     * visible.
     */
    private void haveData() {
        mListView.setVisibility(View.VISIBLE);
        noMessageLayout.setVisibility(View.GONE);
    }

    private void noData() {
        mListView.setVisibility(View.GONE);
        noMessageLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Posts an empty JSON body with a bearer token from the application's token map. The token is
     * looked up when Volley asks for headers, not when this method runs.
     */
    public void getFavJobs() {
        MyApplication app = MyApplication.getInstance();
        final Map<String, String> mapToken = app.getMapToken();
        Map<String,String> maps = new HashMap<>();
        JSONObject params = new JSONObject(maps);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, "https://api.jobsite.example/api/job/postbyfav", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The progress HUD is dismissed here on success; the error path does not
                        // dismiss it.
                        SVProgressHUD.dismiss(getActivity());
                        Gson gson = new Gson();
                        FavJobRes res = gson.fromJson(jsonObject.toString(), FavJobRes.class);
                        // A null result or content leaves the current rows and panels untouched.
                        // Otherwise the rows are replaced in full and the panel is chosen by the
                        // new size.
                        if (res != null && res.getContent() != null) {
                            mList.clear();
                            mList.addAll(res.getContent());
                            if (mList.size() > 0) {
                                haveData();
                            }else {
                                noData();
                            }
                            baseAdapter.notifyDataSetChanged();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                            MyVolleyError.getVolleyError(getActivity(),volleyError);
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The header value is "bearer " followed by the stored access token.
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);

    }

}
