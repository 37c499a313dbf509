/*
 * Shows job search results in a pull-to-refresh list with three filter popups. onCreate binds the
 * views first, then initData asks for the industry list, attaches the adapter over mList, builds
 * the time and salary popups and runs a first search with empty filters on page "0". Both network
 * calls go through the shared Volley queue and change state only in their callbacks: searchJob
 * replaces or extends mList, and getAllIndus builds the industry popup. Tapping a row opens the
 * detail screen with that row's Content. Tapping a filter bar opens its popup, whose listener
 * stores the choice and shows its name on the bar.
 */
package com.solnevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.MyView.SelectTypePop;
import com.solnevan.adapter.JobItemAdapter;
import com.solnevan.entity.Cityinfo;
import com.solnevan.entity.Content;
import com.solnevan.entity.IndusInfo;
import com.solnevan.entity.IndusRes;
import com.solnevan.entity.JobEntity;
import com.solnevan.myinterface.PopListener;
import com.solnevan.utils.SelectDataUtils;

import java.util.ArrayList;
import java.util.List;

public class JobSerachResActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

    PullToRefreshListView lv_positionList;
    JobItemAdapter baseAdapter;
    private List<IndusInfo> indusInfos = new ArrayList<>();
    /**
     * Popup rows for the industry filter, rebuilt on each industry reply from Cityinfo objects
     * whose name and id fields carry the industry title and catId.
     */
    private List<Cityinfo> indusList = new ArrayList<>();
    /**
     * Current choices from the three popups; each starts as an empty Cityinfo until the user picks
     * a row.
     */
    private Cityinfo indusType = new Cityinfo();
    private Cityinfo selectTime = new Cityinfo();
    private Cityinfo selectMoney = new Cityinfo();
    /**
     * When false each search reply replaces mList, when true the new rows are appended after the
     * existing ones.
     */
    private boolean loadMore = false;
    LinearLayout type;
    LinearLayout time;
    LinearLayout money;

    TextView typeText;
    TextView moneyText;
    TextView timeText;

    SelectTypePop typePop;
    SelectTypePop timePop;
    SelectTypePop moneyPop;
    /**
     * Backing list handed to baseAdapter by reference, so changes made here appear once
     * notifyDataSetChanged runs.
     */
    List<Content> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_srarch_res_layout);
        // initView must run before initData, because the popup listeners and the adapter write
        // into the views it binds.
        initView();
        initData();


    }

    private void initView() {

        lv_positionList = (PullToRefreshListView) findViewById(R.id.recruitList);
        lv_positionList.setOnItemClickListener(this);

        type = (LinearLayout) findViewById(R.id.type);
        time = (LinearLayout) findViewById(R.id.time);
        money = (LinearLayout) findViewById(R.id.money);

        typeText = (TextView) findViewById(R.id.type_text);
        moneyText = (TextView) findViewById(R.id.money_text);
        timeText = (TextView) findViewById(R.id.time_text);

        type.setOnClickListener(this);
        time.setOnClickListener(this);
        money.setOnClickListener(this);
    }

    private void initData() {

        // Sent first but answered asynchronously, so typePop stays null until the reply arrives;
        // onClick checks for that.
        getAllIndus();

        baseAdapter = new JobItemAdapter(this, mList);
        lv_positionList.setAdapter(baseAdapter);

        // Each popup listener dismisses the popup, stores the picked row and puts its name on the
        // matching bar label.
        timePop = new SelectTypePop(this, SelectDataUtils.getInstance().getTime(), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                timePop.dismiss();
                selectTime = select;
                timeText.setText(selectTime.getCity_name());
            }
        });
        moneyPop = new SelectTypePop(this, SelectDataUtils.getInstance().getMoney(), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                moneyPop.dismiss();
                selectMoney = select;

                moneyText.setText(selectMoney.getCity_name());

            }
        });

        // First load: every filter empty, page "0" and no sort.
        searchJob("", "", "", "0", "");

    }

    /**
     * 找工作
     */
    private void searchJob(String catId, String areaname, String keyword, String page, String sort) {

        // Each argument is appended as given after its key, so an empty string sends the key with
        // no value.
        StringRequest stringRequest = new StringRequest("http://api.jobsite.example/api/job/search?catId=" + catId + "&areaname=" + areaname + "&keyword=" + keyword+ "&page=" + page + "&sort=" + sort, new Response.Listener<String>() {
            @Override
            public void onResponse(String br) {
                com.google.gson.Gson mgson = new com.google.gson.Gson();
                // The whole body is parsed into JobEntity; the rows sit in the inner content
                // object's getContent() list.
                JobEntity jobs = mgson.fromJson(br, JobEntity.class);
                com.solnevan.entity.content.Content content = jobs.getContent();

                if (!loadMore) {
                    mList.clear();
                }
                mList.addAll(content.getContent());

                baseAdapter.notifyDataSetChanged();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){

                // Any Volley failure only shows a long toast; mList and the list stay as they
                // were.
                Toast.makeText(JobSerachResActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }

    private void getAllIndus()
    {
        StringRequest stringRequest = new StringRequest("http://api.jobsite.example/api/job/resumeindustry", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                com.google.gson.Gson mgson = new com.google.gson.Gson();
                IndusRes indusRes = mgson.fromJson(response, IndusRes.class);

                // Cleared before the null check, so a reply without content empties indusInfos but
                // keeps indusList and any typePop built earlier.
                indusInfos.clear();

                if (indusRes.getContent() != null)
                {
                    indusInfos.addAll(indusRes.getContent());
                    indusList.clear();

                    // Leading entry with id "-1" stands for no industry filter; real industries
                    // follow in reply order, so two industries give three rows.
                    Cityinfo cityinfo0= new Cityinfo();
                    cityinfo0.setCity_name("全部行业");
                    cityinfo0.setId(String.valueOf(-1));

                    indusList.add(cityinfo0);

                    for (int i=0; i<indusInfos.size(); i++)
                    {
                        Cityinfo cityinfo= new Cityinfo();

                        cityinfo.setCity_name(indusInfos.get(i).getCatTitle());
                        cityinfo.setId(String.valueOf(indusInfos.get(i).getCatId()));

                        indusList.add(cityinfo);
                    }

                    // Rebuilt on every reply that has content; onClick shows whichever instance
                    // was built last.
                    typePop = new SelectTypePop(JobSerachResActivity.this, indusList, new PopListener() {
                        @Override
                        public void onClik(int position, Cityinfo select) {
                            typePop.dismiss();
                            indusType = select;

                            typeText.setText(indusType.getCity_name());

                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){

                Toast.makeText(JobSerachResActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, JobDetailActivity.class);
        Bundle bundle = new Bundle();
        // Reported positions are one higher than mList indices, so position 1 opens mList.get(0);
        // the Content goes to the detail screen as a Serializable extra under "value".
        bundle.putSerializable("value", mList.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.type:
                // the industry popup exists only after the industry list has loaded
                if (typePop !=null)
                    typePop.showPopupWindow(v);
                break;
                case R.id.money:
                    // The salary and time popups are built synchronously in initData, so unlike
                    // typePop they need no null check.
                    moneyPop.showPopupWindow(v);
                    break;
            case R.id.time:
                timePop.showPopupWindow(v);
                break;
        }

    }
}
