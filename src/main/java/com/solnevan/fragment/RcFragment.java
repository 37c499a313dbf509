/*
 * Shows a searchable, paged list of resumes with filters for industry, sex, salary, degree and
 * city, all sent as query parameters of one search request. onCreateView builds the views, then
 * initData starts the first search and two side requests: one for industries, which builds the
 * type popup, and one for resume parameters, which builds the sex, salary and degree popups. Every
 * filter change, keyboard search or city pick resets currentPage to 0, shows the loading view and
 * calls getJianli, which reads the shared current* fields. Pull-to-refresh and load-more use the
 * same request, and loadMore tells the reply whether to replace or keep the adapter's rows.
 */
package com.solnevan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.lovec.vintners.ui.personalresume.BasicInfoActivity_;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solnevan.MyView.SelectTypePop;
import com.solnevan.adapter.RCsAdapter;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.Cityinfo;
import com.solnevan.entity.IndusInfo;
import com.solnevan.entity.IndusRes;
import com.solnevan.entity.RcInfo;
import com.solnevan.entity.RcRes;
import com.solnevan.entity.SelectRes;
import com.solnevan.myinterface.PopListener;
import com.solnevan.ui.CitySelectActivity;
import com.solnevan.utils.SelectDataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RcFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    Context context;
    /**
     * Returns the field that init sets to the host activity, not a value looked up from the host
     * on each call.
     */
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    List<RecruitAttribute> list = new ArrayList<>();
    List<RcInfo> mList = new ArrayList<>();
    //存放所有行业的地方
    private List<Cityinfo> indusList = new ArrayList<>();
    private List<Cityinfo> selectList = new ArrayList<>();
    /**
     * Raw industry records from the last industry reply; each reply clears and refills this list
     * before indusList is rebuilt from it.
     */
    private List<IndusInfo> indusInfos = new ArrayList<>();
    /**
     * Zero-based page sent as the page parameter; every new search and refresh resets it to 0,
     * onLoadMore raises it, and a failed load-more lowers it again.
     */
    private int currentPage = 0;
    /**
     * True only while a load-more request is in flight; the reply or the error clears it, and the
     * reply reads it to decide whether to clear the adapter first.
     */
    private boolean loadMore = false;

    RCsAdapter adapter;
    XRecyclerView lv_positionList;
    View view;
    EditText editText;
    LinearLayout ll_search;
    LinearLayout type, time, money, degree;
    SelectTypePop timePop, moneyPop, degreePop, typePop;
    private TextView recruitsearch_button;
    private TextView typeText, timeText, moneyText, degreeText;
    private TextView city;
    private LinearLayout areaLayout;
    /**
     * Filter values sent with each search, where an empty string means the filter is off;
     * getJianli URL-encodes all of them except currentTime, which is sent as it stands.
     */
    private String currentType = "";
    private String currentTime = "";
    private String currentMoney = "";
    private String currentDegree = "";
    private String currentSex = "";
    private String currentCity = "";

    /**
     * Filled by getSelectData; initPopData reads its salary and degree lists, so it may run only
     * after this is set.
     */
    private ResumeParameter resumeParameter;
    private LinearLayout loadding;
    private LinearLayout noDataLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run before initData, because initData writes to the city label and starts
        // requests whose replies update views that init finds.
        view = inflater.inflate(R.layout.rc_fragment, null);
        init();
        initData();
        return view;
    }

    private void init() {
        // Stores the host activity so that getContext returns it.
        setContext(getActivity());
        adapter = new RCsAdapter();
        ll_search = (LinearLayout) view.findViewById(R.id.recruitSearch);
        lv_positionList = (XRecyclerView) view.findViewById(R.id.recruitList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_positionList.setLayoutManager(layoutManager);
        lv_positionList.setHasFixedSize(true);
        lv_positionList.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        lv_positionList.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        lv_positionList.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);

        // Routes pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
        lv_positionList.setLoadingListener(this);
        lv_positionList.setAdapter(adapter);
        type = (LinearLayout) view.findViewById(R.id.type);
        // The time row's id comes from a different generated R class, and onClick matches that
        // same id, so the two must change together.
        time = (LinearLayout) view.findViewById(com.zz.R.id.time);
        money = (LinearLayout) view.findViewById(R.id.money);
        degree = (LinearLayout) view.findViewById(R.id.degree);
        typeText = (TextView) view.findViewById(R.id.type_text);
        timeText = (TextView) view.findViewById(R.id.time_text);
        degreeText = (TextView) view.findViewById(R.id.degree_text);
        recruitsearch_button = (TextView) view.findViewById(R.id.recruitsearch_button);
        moneyText = (TextView) view.findViewById(R.id.money_text);
        loadding = (LinearLayout) view.findViewById(R.id.loadding);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_message_layout);

        type.setOnClickListener(this);
        time.setOnClickListener(this);
        money.setOnClickListener(this);
        degree.setOnClickListener(this);
        recruitsearch_button.setOnClickListener(this);

        editText = (EditText) view.findViewById(R.id.edit_text);
        city = (TextView) view.findViewById(R.id.city);
        areaLayout = (LinearLayout) view.findViewById(R.id.area_layout);

        // Both the area row and the city label open the city picker with request code 1000, which
        // onActivityResult matches.
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCity = new Intent(getActivity(), CitySelectActivity.class);
                startActivityForResult(intentCity, 1000);
            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCity = new Intent(getActivity(), CitySelectActivity.class);
                startActivityForResult(intentCity, 1000);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // A new keyword starts again from the first page.
                    currentPage = 0;
                    loadding();
                    // The argument is not what gets sent; getJianli re-reads and encodes the edit
                    // text itself.
                    getJianli(editText.getText().toString());
                    //隐藏键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                            0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the sex, salary and degree popups; it dereferences resumeParameter, so getSelectData
     * calls it only after a successful reply. Each selection dismisses its popup, updates its
     * label, stores the filter and restarts the search from page 0.
     */
    private void initPopData() {
        // timePop and the time row drive the sex filter: the chosen name goes into currentSex, not
        // currentTime.
        timePop = new SelectTypePop(getActivity(), SelectDataUtils.getInstance().getSex(), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                timePop.dismiss();
                //只有全部时这个值为空
                if (select.getCity_name().equals("不限"))
                    currentSex = "";
                else
                    currentSex = select.getCity_name();
                timeText.setText(select.getCity_name());
                currentPage = 0;
                loadding();
                getJianli("");
            }
        });
        // Unlike the sex popup, the salary and degree popups have no entry that maps back to an
        // empty filter, so the picked text is always sent.
        moneyPop = new SelectTypePop(getActivity(), getSelectListShowInfo(resumeParameter.getSalary()), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                moneyPop.dismiss();
                //月薪改变
                currentMoney = select.getCity_name();
                moneyText.setText(select.getCity_name());
                currentPage = 0;
                loadding();
                getJianli("");
            }
        });
        degreePop = new SelectTypePop(getActivity(), getSelectListShowInfo(resumeParameter.getDegree()), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                degreePop.dismiss();
                //学历改变
                currentDegree = select.getCity_name();
                degreeText.setText(select.getCity_name());
                currentPage = 0;
                loadding();
                getJianli("");
            }
        });
    }


    //得到所有行业
    private void getAllIndus() {
        // GET request for industries. On reply, indusList is rebuilt with an all-industries entry
        // whose id is "-1" first, then one entry per industry with its catId as the id, and the
        // type popup is made from it. typePop stays null until this succeeds.
        StringRequest request = new StringRequest("http://api.recruit-service.example/api/job/resumeindustry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, since the popup needs an activity.
                        if (getActivity() == null)
                            return;
                        Gson mgson = new Gson();
                        IndusRes indusRes = mgson.fromJson(s, IndusRes.class);
                        indusInfos.clear();

                        // With no content, the old indusList and typePop are kept, but indusInfos
                        // has already been emptied above.
                        if (indusRes.getContent() != null) {
                            indusInfos.addAll(indusRes.getContent());
                            indusList.clear();
                            Cityinfo allInfo = new Cityinfo();
                            allInfo.setCity_name("全部行业");
                            allInfo.setId(String.valueOf(-1));
                            indusList.add(allInfo);
                            for (int i = 0; i < indusInfos.size(); i++) {
                                Cityinfo info = new Cityinfo();
                                info.setCity_name(indusInfos.get(i).getCatTitle());
                                info.setId(String.valueOf(indusInfos.get(i).getCatId()));
                                indusList.add(info);
                            }
                            // Each successful reply builds a new popup over the same indusList,
                            // replacing any earlier one.
                            typePop = new SelectTypePop(getActivity(), indusList, new PopListener() {
                                @Override
                                public void onClik(int position, Cityinfo select) {
                                    // Choosing an entry sends the industry title, not its id, as
                                    // the cattitle filter; the "-1" entry clears the filter
                                    // instead.
                                    typePop.dismiss();
                                    typeText.setText(select.getCity_name());
                                    //全部行业的id为-1
                                    if (select.getId().equals("-1"))
                                        currentType = "";
                                    else
                                        currentType = select.getCity_name();
                                    currentPage = 0;
                                    loadding();
                                    getJianli("");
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
        // getActivity() must be non-null when this runs, since the request queue is taken from its
        // application.
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    private void initData() {
        // A null city from the location helper becomes the empty filter; the label then shows
        // "不限", the same text that a city picker result maps back to empty.
        currentCity = LocationHelper.getInstance().getCity();
        if (currentCity == null)
            currentCity = "";
        city.setText(currentCity != null && !currentCity.equals("") ? currentCity : "不限");
        // The first search starts before any popup exists; the two later requests fill in popups
        // as their replies arrive, in whatever order that is.
        loadding();
        getJianli("");
        getAllIndus();
        getSelectData();
    }

    private void getSelectData() {
        Resume.getResumeParameter(getActivity(), new Resume.OnResumeRequestDataCallbask() {
            @Override
            public void OnResumeCallback(boolean isSuccess, Object data) {
                if (isSuccess && getActivity() != null) {
                    resumeParameter = (ResumeParameter) data;
                    initPopData();
                }
            }
        });
    }

    /*
       对数据的处理
        */
    private List<Cityinfo> getSelectListShowInfo(List<Map<String, String>> list) {
        // Turns each map into one popup entry whose id is its index in the list, as a string; for
        // example [{k:"A"},{k:"B"}] gives ("A","0") and ("B","1"). If a map has several keys, the
        // name ends up as the value of the last key its key set yields, and an empty map still
        // adds an entry with no name. The list must not be null, or the loop throws.
        List<Cityinfo> tempList = new ArrayList<>();
        Cityinfo info;
        int i = 0;
        for (Map<String, String> map : list) {
            info = new Cityinfo();
            for (String k : map.keySet()) {
                info.setCity_name(map.get(k));
                info.setId(String.valueOf(i));
            }
            i++;
            tempList.add(info);
        }
        return tempList;
    }

    /**
     * Builds and queues the search request from the current filter fields and currentPage; the
     * keyword parameter is overwritten by the encoded edit text before it is used.
     */
    private void getJianli(String keyword) {
        String city = "";
        String degree = "";
        String type = "";
        String sex = "";
        String money = "";
        try {
            // Each value is URL-encoded as UTF-8, a charset every Java runtime must support, so
            // spaces and non-ASCII text survive in the query string.
            keyword = URLEncoder.encode(editText.getText().toString(), "UTF-8");
            city = URLEncoder.encode(currentCity, "UTF-8");
            degree = URLEncoder.encode(currentDegree, "UTF-8");
            type = URLEncoder.encode(currentType, "UTF-8");
            sex = URLEncoder.encode(currentSex, "UTF-8");
            money = URLEncoder.encode(currentMoney, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest("http://api.recruit-service.example/api/job/resumesearch?keyword=" + keyword +
                "&areaname=" + city + "&degree=" + degree+
                 "&cattitle=" + type +
                "&salary=" + money+"&gender="+sex+"&time="+currentTime+
                "&page=" + currentPage, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A reply that comes after the screen has gone has nothing left to show on.
                if (getActivity() == null)
                    return;
                Gson mgson = new Gson();
                RcRes res = mgson.fromJson(s, RcRes.class);
                // A first page or a refresh replaces the rows; a load-more keeps them and only
                // shows a toast when the next page came back empty.
                if (!loadMore)
                    adapter.clear();
                else {
                    if (res.getContent().getContent() == null || res.getContent().getContent().size() <= 0)
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                }

                // A null page leaves the adapter untouched.
                if (res.getContent().getContent() != null)
                    adapter.setList(res.getContent().getContent());
                // An empty page goes to noMessage, which shows the empty view only when the
                // adapter has no rows at all, so an empty later page keeps the rows already shown.
                if (res.getContent().getContent() == null || res.getContent().getContent().size() == 0)
                    noMessage();
                else
                    loadFinish();
                // Cleared after each reply so that the next filter change or refresh counts as a
                // fresh search.
                loadMore = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load-more asks for the same page next time.
                if (loadMore)
                    currentPage--;
                // For example, a load-more for page 3 sets currentPage to 3; a failure brings it
                // back to 2, so the next load-more asks for 3 again.
                loadMore = false;
                // Hides the loading view even on failure, so the list and its earlier rows show
                // again.
                loadFinish();
                MyVolleyError.getVolleyError(getActivity(), volleyError);
            }

        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    //加载中的视图
    private void loadding() {
        // Hides the list while a new search runs; loadMoreComplete also stops any load-more footer
        // that is still spinning.
        loadding.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        lv_positionList.setVisibility(View.GONE);
        lv_positionList.loadMoreComplete();
    }

    //加载完成
    private void loadFinish() {
        loadding.setVisibility(View.GONE);
        lv_positionList.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // Only a first-page load ends the pull-to-refresh header, while every finished load stops
        // the load-more footer.
        if (currentPage==0)
        lv_positionList.refreshComplete();
        lv_positionList.loadMoreComplete();
    }

    /**
     * Handles an empty reply: the empty view replaces the list only when adapter.getList() reports
     * no rows; otherwise the visible rows stay and only the indicators stop.
     */
    private void noMessage() {
        //无数据
        if (adapter.getList() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            loadding.setVisibility(View.GONE);
            lv_positionList.setVisibility(View.GONE);
        }
        if (currentPage==0)
        lv_positionList.refreshComplete();
        lv_positionList.loadMoreComplete();

    }

    @Override
    public void onClick(View v) {
        // Each filter row opens its popup only once that popup exists, so taps made before the
        // industry or parameter replies arrive do nothing.
        switch (v.getId()) {
            case R.id.type:
                if (typePop != null)
                    typePop.showPopupWindow(v);
                break;
            case com.zz.R.id.time:

                if (timePop != null)
                    timePop.showPopupWindow(v);
                break;
            case R.id.money:
                if (moneyPop != null)
                    moneyPop.showPopupWindow(v);
                break;
            case R.id.degree:
                if (degreePop != null)
                    degreePop.showPopupWindow(v);
                break;
            case R.id.recruitsearch_button:
                // The search-button text opens the basic info screen rather than running a search.
                BasicInfoActivity_.intent(this).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, but super is still called for every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //区域选择
                case 1000:
                    // A missing result leaves the current city and the list unchanged.
                    if (data == null || data.getSerializableExtra("result") == null)
                        return;
                    // The picked list is kept in the shared RecruitCache and only its first entry
                    // is used, so it must hold at least one entry.
                    RecruitCache.city = ((SelectRes) data.getSerializableExtra("result")).getList();
                    currentCity = RecruitCache.city.get(0).getCity_name();

                    // The label shows the picked name, but "不限" is sent as an empty city filter.
                    city.setText(currentCity);
                    if (currentCity.equals("不限"))
                        currentCity = "";
                    currentPage = 0;
                    loadding();
                    getJianli("");

                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Refresh clears the rows at once and skips the loading view, leaving the pull-to-refresh
        // header as the only indicator until loadFinish or noMessage calls refreshComplete at page
        // 0.
        currentPage = 0;
        loadMore = false;//不是加载更多
        adapter.clear();
        getJianli("");
    }

    private boolean isNoMore = false;

    @Override
    public void onLoadMore() {
        if (isNoMore) {
            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            lv_positionList.setNoMore(true);
        } else {
            // The page is raised before the request so that the query asks for the next page; a
            // failure lowers it again.
            currentPage++;
            loadMore = true;
            getJianli("");
        }
    }


}
