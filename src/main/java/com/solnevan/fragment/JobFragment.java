/*
 * Shows a searchable, filterable, paged list of job postings and opens a detail screen for a
 * tapped one. Creating the view inflates the layout and binds widgets and listeners. It then
 * starts three requests: the first page of search results, the industry list that builds the type
 * popup, and the resume parameters that build the time, salary and degree popups and the pull
 * listeners. Every filter change, keyword search, city pick or pull resets or advances currentPage
 * and calls searchJob. searchJob reads the shared current* filter fields, queues a Volley request
 * and fills mList in place, and the loading, empty and list panels are toggled so that one of them
 * shows at a time.
 */
package com.solnevan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.RecruitAttribute;
import com.example.lovec.vintners.entity.personalresume.ResumeParameter;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.tool.LocationHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.MyView.SelectTypePop;
import com.solnevan.adapter.JobItemAdapter;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.Cityinfo;
import com.solnevan.entity.Content;
import com.solnevan.entity.IndusInfo;
import com.solnevan.entity.IndusRes;
import com.solnevan.entity.JobEntity;
import com.solnevan.entity.SelectRes;
import com.solnevan.myinterface.PopListener;
import com.solnevan.ui.CitySelectActivity;
import com.solnevan.ui.JobDetailActivity;
import com.solnevan.utils.SelectDataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the item listener for the job list and as the click listener for the four filter bars,
 * and onClick tells the bars apart by view id.
 */
public class JobFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Returns the stored field instead of the framework's context, so it is null until init has
     * stored the host activity; the adapter and the detail intent both read it.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    Context context;
    View view;
    LinearLayout ll_search;
    PullToRefreshListView lv_positionList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. init must run before initData, because initData uses the
        // list, city label and panels that init looks up.
        view = inflater.inflate(R.layout.job_fragment_main, null);
        init();
        initData();
        return view;
    }


    LinearLayout type ;
    LinearLayout time ;
    LinearLayout money ;
    LinearLayout degree ;
    private LinearLayout areaLayout;
    private TextView city;
    EditText editText ;
    private TextView typeText ;
    private TextView timeText ;
    private TextView degreeText ;
    private TextView moneyText ;

    /**
     * Looks up every widget and wires the city, filter and keyword listeners. It must run before
     * any load, since each search toggles the loading and empty panels found here.
     */
    private void init() {
        setContext(getActivity());
        ll_search = (LinearLayout) view.findViewById(R.id.recruitSearch);
        lv_positionList = (PullToRefreshListView) view.findViewById(R.id.recruitList);
        lv_positionList.setOnItemClickListener(this);
        type = (LinearLayout) view.findViewById(R.id.type);
        // The time bar's id comes from a different R class than the other bars, and onClick
        // matches on that same id.
        time = (LinearLayout) view.findViewById(com.zz.R.id.time);
        money = (LinearLayout) view.findViewById(R.id.money);
        degree = (LinearLayout) view.findViewById(R.id.degree);

        typeText = (TextView) view.findViewById(R.id.type_text);
        timeText = (TextView) view.findViewById(R.id.time_text);
        degreeText = (TextView) view.findViewById(R.id.degree_text);
        moneyText = (TextView) view.findViewById(R.id.money_text);
        loadding = (LinearLayout) view.findViewById(R.id.loadding);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_message_layout);

        type.setOnClickListener(this);
        time.setOnClickListener(this);
        money.setOnClickListener(this);
        degree.setOnClickListener(this);

        city = (TextView) view.findViewById(R.id.city);
        areaLayout = (LinearLayout) view.findViewById(R.id.area_layout);
        editText = (EditText) view.findViewById(R.id.edit_text);
        // Both the area row and the city label open the city picker with request code 1000, which
        // onActivityResult checks for.
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCity = new Intent(getActivity(),CitySelectActivity.class);
                startActivityForResult(intentCity,1000);
            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCity = new Intent(getActivity(),CitySelectActivity.class);
                startActivityForResult(intentCity,1000);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search from page 0. Other actions
                // return false, so the editor handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ){
                    currentPage = 0;
                    loadding();
                    searchJob("",String.valueOf(currentPage),editText.getText().toString());
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position is one ahead of the mList index, so tapping position 1 passes
        // mList.get(0) to the detail screen as a serialized extra.
        Intent intent = new Intent(getContext(), JobDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",mList.get(i - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    SelectTypePop typePop ;
    SelectTypePop timePop ;
    SelectTypePop moneyPop ;
    SelectTypePop degreePop ;
    /**
     * Runs only from the resume-parameter callback. Until that request succeeds the time, salary
     * and degree popups stay null, so onClick ignores taps on those bars, and the list has no
     * refresh listener.
     */
    private void initPopData() {
        // Time options come from SelectDataUtils, and the chosen entry's id, not its label,
        // becomes the time filter.
        timePop = new SelectTypePop(getActivity(), SelectDataUtils.getInstance().getTime(), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                timePop.dismiss();
                currentTime = select.getId();
                timeText.setText(select.getCity_name());
                currentPage = 0;
                loadding();

                searchJob("",String.valueOf(currentPage),editText.getText().toString());
            }
        });

        // Salary and degree store the shown label as the filter value, so the text the user picks
        // is what the search sends.
        moneyPop = new SelectTypePop(getActivity(), getSelectListShowInfo(resumeParameter.getSalary()), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                moneyPop.dismiss();
                currentMoney = select.getCity_name();
                moneyText.setText(select.getCity_name());
                currentPage = 0;
                loadding();

                searchJob("",String.valueOf(currentPage),editText.getText().toString());
            }
        });

        degreePop = new SelectTypePop(getActivity(), getSelectListShowInfo(resumeParameter.getDegree()), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                degreePop.dismiss();
                currentDegree = select.getCity_name();
                degreeText.setText(select.getCity_name());
                currentPage = 0;
                loadding();

                searchJob("",String.valueOf(currentPage),editText.getText().toString());
            }
        });

        // Pulling down restarts from page 0 and replaces the rows. Pulling up asks for the next
        // page and appends it, unless isNoMore is set.
        lv_positionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 0 ;
                loadMore = false ;
                // Closes the refresh header after 1.5 seconds, whether or not the response has
                // arrived by then.
                lv_positionList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_positionList.onRefreshComplete();
                    }
                },1500);
                searchJob("",String.valueOf(currentPage),editText.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isNoMore) {
                    Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    lv_positionList.onRefreshComplete();
                }else {
                    // Pages go 0, 1, 2 and so on, one step per pull up. loadMore tells the
                    // response handler to append instead of clearing.
                    currentPage ++ ;
                    loadMore = true ;
                    searchJob("",String.valueOf(currentPage),editText.getText().toString());
                }



            }
        });
    }

    /**
     * Fetches the industry categories and builds the type popup from them. If the request fails,
     * typePop stays null and the type bar does nothing.
     */
    private void getAllIndus() {
        StringRequest request = new StringRequest("http://api.jobsite.example/api/job/resumeindustry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonObject) {
                        Gson mgson = new Gson();
                        IndusRes indusRes = mgson.fromJson(jsonObject, IndusRes.class);
                        // indusInfos is cleared even when the response has no content, but
                        // indusList and typePop are only rebuilt when it does.
                        indusInfos.clear();
                        if (indusRes.getContent() != null) {
                            indusInfos.addAll(indusRes.getContent());
                            indusList.clear();
                            // A first entry with id -1 stands for all industries. For example, two
                            // categories give a three-entry list: the -1 entry, then each
                            // category's title with its catId as the id.
                            Cityinfo allInfo = new Cityinfo();
                            allInfo.setCity_name("全部行业");
                            allInfo.setId(String.valueOf(-1));
                            indusList.add(allInfo);
                            for (int i = 0 ; i < indusInfos.size() ; i++) {
                                Cityinfo info = new Cityinfo();
                                info.setCity_name(indusInfos.get(i).getCatTitle());
                                info.setId(String.valueOf(indusInfos.get(i).getCatId()));
                                indusList.add(info);

                            }

                            typePop = new SelectTypePop(getActivity(), indusList, new PopListener() {
                                @Override
                                public void onClik(int position, Cityinfo select) {
                                    typePop.dismiss();
                                    typeText.setText(select.getCity_name());

                                    // The -1 entry clears the type filter. Any other entry filters
                                    // by its title, not by its catId.
                                    if (select.getId().equals("-1")) {
                                        currentType = "";
                                    }else{
                                        currentType = select.getCity_name();
                                    }
                                    currentPage = 0;
                                    loadding();

                                    searchJob("",String.valueOf(currentPage),editText.getText().toString());
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyVolleyError.getVolleyError(getActivity(), volleyError);
            }
        });

        // The request goes through the shared application-wide Volley queue, built from the
        // application so it does not hold this fragment's activity.
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).
                addToRequestQueue(request);

    }

    JobItemAdapter baseAdapter ;
    List<RecruitAttribute> list = new ArrayList<>();
    List<Content> mList = new ArrayList<>();
    /**
     * Binds the adapter to mList once. Every later response changes that same list in place and
     * then notifies the adapter.
     */
    private void initData() {
        baseAdapter = new JobItemAdapter(getContext(), mList);
        lv_positionList.setAdapter(baseAdapter);

        //初始化城市
        currentCity = LocationHelper.getInstance().getCity();
        // A missing located city becomes empty. The search then sends no city filter, and the
        // label shows the nationwide text instead.
        if (currentCity == null) {
            currentCity = "";
        }
        city.setText(currentCity.equals("")?"全国":currentCity);
        // The first search uses page 0. The industry and parameter requests are sent right after
        // it and may finish in any order.
        loadding();
        searchJob("",String.valueOf(currentPage),"");
        getAllIndus();
        getSelectData();
    }

    //获取下拉选择框的数据
    private ResumeParameter resumeParameter ;
    /**
     * On success, stores the parameter set and only then builds the popups that depend on it. A
     * failure leaves them unbuilt, and nothing here retries.
     */
    private void getSelectData () {
        Resume.getResumeParameter(getActivity(), new Resume.OnResumeRequestDataCallbask() {
            @Override
            public void OnResumeCallback(boolean isSuccess, Object data) {
                if (isSuccess) {
                    resumeParameter = (ResumeParameter) data;
                    initPopData();
                }
            }
        });
    }

    /**
     * Turns each map into one option, with the map's value as the label and its list index as the
     * id. For example, [{k:"A"},{k:"B"}] gives A with id "0" and B with id "1". A map with several
     * keys keeps the value of the last key iterated, and an empty map adds an option with no label
     * set.
     */
    private List<Cityinfo> getSelectListShowInfo(List<Map<String, String>> list) {
        List<Cityinfo> tempList = new ArrayList<>();
        Cityinfo info = new Cityinfo();
        int i = 0 ;
        for (Map<String,String> value : list) {
            info = new Cityinfo();
            Set<String> keys = value.keySet();
            for (String k : keys) {
                info.setCity_name(value.get(k));
                info.setId(String.valueOf(i));
            }
            i ++ ;
            tempList.add(info);
        }
        return tempList ;
    }

    private List<Cityinfo> indusList = new ArrayList<>();
    private List<Cityinfo> selectList = new ArrayList<>();
    private List<IndusInfo> indusInfos = new ArrayList<>();
    private int currentPage = 0 ;

    /**
     * The URL is built from the page argument and the current filter fields, while the keyword
     * sent is always the edit text's current content. The text filters are URL-encoded as UTF-8
     * and the time id is appended as it is. Results replace mList on a fresh search, or are
     * appended when loadMore is set.
     */
    private void searchJob(String catId,String page,String keyword) {
        String  city = "";
        String degree = "" ;
        String type = "" ;
        String money = "" ;

        try {
            keyword = URLEncoder.encode(editText.getText().toString(),"UTF-8");
            city = URLEncoder.encode(currentCity,"UTF-8");
            degree = URLEncoder.encode(currentDegree,"UTF-8");
            type = URLEncoder.encode(currentType, "UTF-8");
            type = URLEncoder.encode(currentType, "UTF-8");
            money = URLEncoder.encode(currentMoney, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest("http://api.jobsite.example/api/job/search?catId="+catId+"&areaname="+city+"&keyword="+keyword+"&page="+page+"&time="+currentTime+"&salary="+money+"&cattitle="+type+"&degree="+degree,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonObject) {
                        Gson mgson = new Gson();
                        JobEntity jobs = mgson.fromJson(jsonObject, JobEntity.class);
                        com.solnevan.entity.content.Content content = jobs.getContent();




                        // A fresh search (loadMore false) clears the old rows first. A load-more
                        // that returns nothing keeps the current rows and shows the no-more-data
                        // toast.
                        if (!loadMore) {
                            mList.clear();
                        }else {
                            if (jobs.getContent().getContent() == null || jobs.getContent().getContent().size() <= 0) {
                                Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (content.getContent() != null) {
                            mList.addAll(content.getContent());
                        }
                        baseAdapter.notifyDataSetChanged();
                        // An empty total list switches to the empty panel and a non-empty one
                        // shows the list; both paths close the refresh header after the delay.
                        if (mList.size() == 0) {
                            noMessage();
                        }else {
                            loadFinish();
                        }

                        // Resetting loadMore here and on error makes the next request a fresh
                        // search, unless a pull up sets it again.
                        loadMore = false ;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadMore = false ;
                // On failure the empty panel is shown, even if rows were already loaded.
                noMessage();
                MyVolleyError.getVolleyError(getActivity(), volleyError);
            }
        });

        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).
                addToRequestQueue(request);
    }

    /**
     * Current filters. An empty string means no filter for that field and is sent as an empty
     * parameter.
     */
    private String currentType = "";
    private String currentTime = "";
    private String currentMoney = "";
    private String currentDegree = "";
    private String currentCity = "" ;

    private LinearLayout loadding ;
    private LinearLayout noDataLayout ;

    /**
     * Loading state: shows only the loading panel, hiding the list and the empty panel.
     */
    private void loadding(){
        loadding.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        lv_positionList.setVisibility(View.GONE);
    }

    /**
     * Shows only the list, then ends any pull gesture after 1.5 seconds.
     */
    private void loadFinish(){
        loadding.setVisibility(View.GONE);
        lv_positionList.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        lv_positionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_positionList.onRefreshComplete();
            }
        },1500);
    }

    private boolean isNoMore = false ;
    /**
     * Empty state: shows only the no-data panel and ends any pull gesture after 1.5 seconds.
     */
    private void noMessage() {
        noDataLayout.setVisibility(View.VISIBLE);
        loadding.setVisibility(View.GONE);
        lv_positionList.setVisibility(View.GONE);
        lv_positionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_positionList.onRefreshComplete();
            }
        },1500);
    }

    /**
     * Set only by a pull up and cleared when its response or error arrives.
     */
    private boolean loadMore = false ;


    @Override
    public void onClick(View view) {
        // Each bar opens its popup only once that popup has been built; taps that come before the
        // matching request finishes are ignored.
        switch (view.getId()) {
            case R.id.type:
                if (typePop != null) typePop.showPopupWindow(view);
                break;
            case com.zz.R.id.time:
                if (timePop != null) timePop.showPopupWindow(view);
                break;
            case R.id.money:
                if (moneyPop != null) moneyPop.showPopupWindow(view);
                break;
            case R.id.degree:
                if (degreePop != null) degreePop.showPopupWindow(view);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only the city picker's request code with an OK result. A missing result extra
        // returns before super is called.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 ) {
            if (data == null || data.getSerializableExtra("result") == null) {
                return;
            }
            // The picked list is cached in RecruitCache.city, and its first entry becomes the
            // city. The no-limit label is shown on screen but cleared to empty, so the search
            // drops the city filter.
            RecruitCache.city = ((SelectRes) data.getSerializableExtra("result")).getList();
            currentCity = RecruitCache.city.get(0).getCity_name();
            city.setText(currentCity);
            if (currentCity.equals("不限")) {
                currentCity = "";
            }
            currentPage = 0;
            loadding();
            // Searches from page 0, with the keyword still taken from the edit text.
            searchJob("","0","");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
