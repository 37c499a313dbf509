/*
 * Shows a page of resume search results in a pull-to-refresh list. onCreateView inflates the
 * layout, then init binds the list and registers this fragment for item clicks, and initData
 * attaches an RcAdapter backed by mList. Each time the fragment becomes visible to the user,
 * getJianli sends a Volley request, parses the reply with Gson into RcRes and refreshes the
 * adapter. The adapter holds mList by reference, so results are swapped in place rather than by
 * assigning a new list.
 */
package com.solnevan.fragment;

import android.content.Context;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.RecruitAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.adapter.RcAdapter;
import com.solnevan.entity.RcInfo;
import com.solnevan.entity.RcRes;

import java.util.ArrayList;
import java.util.List;

public class SaveJianliFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    LinearLayout ll_search;
    EditText editText;
    View view;
    Context context;
    PullToRefreshListView lv_positionList;
    RcAdapter adapter;
    List<RecruitAttribute> list = new ArrayList<>();
    /**
     * Shared with the adapter created in initData; mutate it in place so the adapter sees changes.
     */
    List<RcInfo> mList = new ArrayList<>();
    /**
     * Appended to the request URL as the page query parameter; starts at 0.
     */
    private int currentPage = 0;
    private boolean loadMore = false;
    /**
     * Returns the activity stored by init rather than looking up the host, so it is null until
     * init has run.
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
        view = inflater.inflate(R.layout.save_rc_fragment,null);

        init();
        initData();
        return view;
    }

    private void init() {
        // Must happen before initData, which passes getContext() to the adapter.
        setContext(getActivity());
        lv_positionList = (PullToRefreshListView) view.findViewById(R.id.recruitList);
        lv_positionList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Runs on every visibility change; each switch to visible triggers a fresh fetch of the
     * current page.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
           getJianli();
        }
    }
    private void initData() {
        adapter = new RcAdapter(getContext(), mList);
        lv_positionList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    @Override
    public void onClick(View view) {

    }

    private void getJianli() {

                // The two-listener StringRequest constructor issues a GET; the keyword is fixed
                // and only the page number varies.
                StringRequest  request = new StringRequest("http://api.winetrade.example/api/job/resumesearch?keyword=娇女&page="+currentPage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson mgson = new Gson();
                        RcRes res = mgson.fromJson(s, RcRes.class);
                        // A null parse result or missing content leaves the previous items in
                        // place, but the adapter is still notified.
                        if (res != null&& res.getContent() != null){
                             // Clearing before adding replaces the shown page instead of appending
                             // to it.
                             mList.clear();
                            mList.addAll(res.getContent().getContent());

                        }
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_LONG).show();
                    }

                });
                // Queued on the app-wide singleton queue, built from the application context.
                SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);

    }
}
