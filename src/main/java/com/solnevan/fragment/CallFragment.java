/*
 * Lists the resumes the user has saved as favourites and opens a resume's details on tap.
 * onCreateView inflates the layout, binds an RcAdapter to mList and fetches the favourites.
 * onResume fetches again, so the list is reloaded each time the fragment comes back into view.
 * Each fetch is an authorised Volley POST whose response replaces the contents of mList in place,
 * switches between the list and the empty-state layout, and notifies the adapter.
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
import com.example.lovec.vintners.ui.personalresume.ShowResumeActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.adapter.RcAdapter;
import com.solnevan.entity.FavJianliRes;
import com.solnevan.entity.RcInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CallFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    Context context;
    EditText editText;

    LinearLayout ll_search;
    PullToRefreshListView lv_positionList;
    List<RecruitAttribute> list = new ArrayList<>();
    RcAdapter adapter;
    View view;
    private LinearLayout noMessageLayout;

    /**
     * Returns the Activity stored by init instead of the framework's context, so it is null until
     * onCreateView has run.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

    /**
     * Shared with the adapter: the response handler changes this list in place and then notifies,
     * so the adapter sees the new rows without being rebuilt.
     */
    List<RcInfo> mList = new ArrayList<>();
    private int currentPage = 0;
    private boolean loadMore = false; // 是否正在加载并添加数据

    private void initData() {
        adapter = new RcAdapter(getContext(), mList);
        lv_positionList.setAdapter(adapter);
        getFavJianli();
    }

    @Override
    public void onResume() {
        // On first display this runs after onCreateView has already sent one request, so two
        // fetches go out.
        getFavJianli();
        super.onResume();
    }

    public void getFavJianli() {
        MyApplication app = MyApplication.getInstance();
        final Map<String, String> mapToken = app.getMapToken();
        Map<String, String> maps = new HashMap<>();
        // The body is an empty JSON object, so only the Authorization header identifies the user
        // in the request.
        JSONObject params = new JSONObject(maps);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.recruit.example/api/job/resumebyfav", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                SVProgressHUD.dismiss(getActivity());
                Gson gson = new Gson();
                Gson mGson = new Gson();
                FavJianliRes mRes = mGson.fromJson(jsonObject.toString(), FavJianliRes.class);
                // A null response or null content leaves mList as it was, and the visibility
                // switch below then reflects the previous rows.
                if (mRes != null && mRes.getContent() != null) {
                    mList.clear();
                    mList.addAll(mRes.getContent());
                }
                if (mList.size() > 0) {
                    haveData();
                } else {
                    noData();
                }
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A reply can arrive after the fragment has left its Activity, and the toast needs
                // one.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();

                // The token is read when Volley asks for headers, not when the request is built.
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };

        // Needs the fragment to be attached, since the queue is taken from the Activity's
        // Application.
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShowResumeActivity.class);
        intent.putExtra("TITLE_DATA", "简历详情");
        // The offset of one maps list positions to mList indices, so position 1 opens mList entry
        // 0; the user id is passed as a string.
        intent.putExtra("USERID_DATA", "" + mList.get(position - 1).getUserid());
        startActivity(intent);
    }
}
