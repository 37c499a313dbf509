/*
 * Shows the user's favourite companies in a pull-to-refresh list and opens a company's detail
 * screen when one is tapped. getFavCompany posts an empty JSON body with a bearer token header;
 * the reply refills mList, which the adapter shares, and switches between the list and the empty
 * view. The fetch runs from initData when the view is created and again on every onResume.
 */
package com.solnevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.example.lovec.vintners.entity.RecruitAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.adapter.CompanyAdapter;
import com.solnevan.entity.FavCompanyInfo;
import com.solnevan.entity.FavCompanyRes;
import com.solnevan.ui.ActivityCompanyDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SaveCompanyFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    Context context;

    /**
     * Returns the field that init sets to the host activity.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    List<RecruitAttribute> list = new ArrayList<>();
    /**
     * Backing list handed to the adapter in initData; replies refill it in place and then notify
     * the adapter, so this same list object must be kept.
     */
    List<FavCompanyInfo> mList = new ArrayList<>();

    CompanyAdapter adapter;
    PullToRefreshListView lv_positionList;
    View view;
    EditText editText;
    LinearLayout ll_search;
    private LinearLayout noMessageLayout;

    private int currentPage = 0;
    private boolean loadMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run before initData, which needs the list view that init finds.
        view = inflater.inflate(R.layout.save_rc_fragment, null);
        init();
        initData();
        return view;
    }

    private void init() {
        setContext(getActivity());
        lv_positionList = (PullToRefreshListView) view.findViewById(R.id.recruitList);
        noMessageLayout = (LinearLayout) view.findViewById(R.id.no_message_layout);


        lv_positionList.setOnItemClickListener(this);
    }

    private void haveData() {
        lv_positionList.setVisibility(View.VISIBLE);
        noMessageLayout.setVisibility(View.GONE);
    }

    private void noData() {
        noMessageLayout.setVisibility(View.VISIBLE);
        lv_positionList.setVisibility(View.GONE);
    }

    private void initData() {
        // The adapter holds mList itself, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new CompanyAdapter(getContext(), mList);
        lv_positionList.setAdapter(adapter);
        getFavCompany();
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground; on first display it follows the fetch already
        // started in initData, so two requests go out.
        getFavCompany();
        super.onResume();
    }

    //    获得收藏公司
    public void getFavCompany() {
        MyApplication app = MyApplication.getInstance();
        // The token map is read once here, and the header is built from it when the queue sends
        // the request.
        final Map<String, String> mapToken = app.getMapToken();
        Map<String, String> maps = new HashMap<>();
        // An empty map gives an empty JSON object as the POST body.
        JSONObject params = new JSONObject(maps);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.recruit-service.example/api/job/companybyfav", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        SVProgressHUD.dismiss(getActivity());
                        Gson gson = new Gson();
                        Gson mgson = new Gson();
                        FavCompanyRes res = gson.fromJson(jsonObject.toString(), FavCompanyRes.class);
                        // When the reply or its content is null, mList keeps its previous rows and
                        // the visible view is chosen from those.
                        if (res != null) {
                            if (res.getContent() != null) {
                                mList.clear();
                                mList.addAll(res.getContent());
                            }
                        }
                        if (mList.size()>0){
                            haveData();
                        }else {
                            noData();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                    // Errors that arrive after the fragment has left its activity are dropped,
                    // since the toast needs an activity.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            //usage of header: key is 'Authorization' and value is 'bearer'+<YOUR_ACCESS_TOKEN>
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        // getActivity() must be non-null here, since the queue is taken from its application.
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the pull-to-refresh header row, so position i maps to mList index i - 1;
        // tapping position 1 opens the company at index 0.
        if (i>=1) {
            Intent intent = new Intent(getActivity(), ActivityCompanyDetail.class);
            Bundle bundle = new Bundle();
            // The company id is passed as a string under the key "id".
            bundle.putString("id", String.valueOf(mList.get(i - 1).getCompanyid()));//给企业jd传数据
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
