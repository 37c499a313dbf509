/*
 * Shows one company's details: a header with logo, name and follower count, a follow toggle, and a
 * two-tab pager. onCreate resolves the company id from an incoming view URI or from the "id"
 * extra, then initView builds the pager, whose fragments receive that id when constructed, and
 * wires the toolbar's collapse behaviour. initData starts getCompanyDetail, which parses the reply
 * into company and calls setData to fill the header. The follow button posts to a follow or
 * unfollow endpoint with a bearer token. When the server reports success, the details are fetched
 * again so the button and count match the server.
 */
package com.solnevan.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.myinterface.MyOnOffsetChangedListener;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.example.lovec.vintners.view.MyCompanyToolbar;
import com.google.gson.Gson;
import com.solnevan.adapter.BaseFragmentAdapter;
import com.solnevan.entity.CompanyEntity;
import com.solnevan.entity.CompanyRes;
import com.solnevan.fragment.CompanyDetailsFragment;
import com.solnevan.fragment.HotPostsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCompanyDetail extends FragmentActivity{
    List<BaseFragment> mFragments;
    String[] mTitles = {"公司详情", "热招职位"};
    /**
     * Stays "" unless a view URI supplies an id query parameter, which may also yield null when
     * the parameter is absent.
     */
    String id ="";
    private String comId;
    private TextView companyName;
    private Button companyFav;
    private TextView favUserNum;
    private ImageView icon;
    private CompanyEntity company;
    private LinearLayout titleChild;
    TabLayout tabLayout;
    ViewPager pager;
    CollapsingToolbarLayout toolbarLayout;
    MyCompanyToolbar myToolbar;
    AppBarLayout barLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action =intent.getAction();
        // Only an ACTION_VIEW intent carries the id in its data URI.
        if(Intent.ACTION_VIEW.equals(action)){
            Uri uri = intent.getData();
            if(uri!=null) id = uri.getQueryParameter("id");
        }
        setContentView(R.layout.activity_company_details);
        Bundle bundle = this.getIntent().getExtras();
        // An "id" extra takes precedence over the URI; for example, a view URI with ?id=42 and no
        // extras gives comId "42".
        if (bundle==null || bundle.get("id")==null){
            comId = id;
        }else{
            // The extra is cast to String, so an extra of another type throws ClassCastException.
            comId = (String) this.getIntent().getExtras().get("id");
        }
        // comId must be resolved before initView, because setupViewPager hands it to the
        // fragments.
        initView();
        initData();
    }
    private void initView(){
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        icon = (ImageView)findViewById(R.id.company_icon);
        companyName = (TextView)findViewById(com.example.brirerix.R.id.company_name);
        companyFav = (Button)findViewById(R.id.company_fav);
        favUserNum = (TextView)findViewById(R.id.fav_user_num);
        pager = (ViewPager)findViewById(R.id.view_pager);
        toolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        barLayout = (AppBarLayout)findViewById(R.id.myAppBarLayout);
        myToolbar = (MyCompanyToolbar)findViewById(com.example.brirerix.R.id.toolbar);
        barLayout.addOnOffsetChangedListener(new MyOnOffsetChangedListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When collapsed, the scrim colour is set and the title is shown; intermediate
                // offsets hide the title, and the expanded state changes nothing.
                if (state == State.EXPANDED) {
                   //展开状态
                } else if (state == State.COLLAPSED) {
                   //折叠状态
                    toolbarLayout.setContentScrimColor(Color.rgb(245, 245, 245));
                    myToolbar.displayTitle();
                }else {
                   //中间状态
                    myToolbar.hideTitle();
                }
            }
        });
        setupViewPager(pager);
        // Called after the adapter is set, so the tabs take their labels from the adapter's
        // titles.
        tabLayout.setupWithViewPager(pager);

    }

    private void setupViewPager(ViewPager viewPager){
        mFragments = new ArrayList<>();
        HotPostsFragment hotPostsFragment = new HotPostsFragment(comId);
        // Insertion order must match mTitles: index 0 is details, index 1 is hot posts.
        mFragments.add(new CompanyDetailsFragment(comId));
        mFragments.add(hotPostsFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }
    private void initData(){
        getCompanyDetail();

    }
    private void setData(){
        // A missing company, such as a reply without content, closes the screen instead of showing
        // an empty header.
        if (company == null){
            finish();
            return;
        }
        myToolbar.setTv_title(company.getCompanyTitle(), new MyCompanyToolbar.Back() {
            @Override
            public void back() {
                finish();
            }
        });
        // The logo field is a path relative to the API host.
        MyApplication.setGlide(this,"http://api.winetrade.example/"+company.getCompanyLogo(),icon);
        companyName.setText(company.getCompanyTitle());
        // The label reflects the server's follow flag for this company.
        if (company.getFav()){
            companyFav.setBackgroundColor(getResources().getColor(com.example.brirerix.R.color.gray));
            companyFav.setText("已关注");
        }else{
            companyFav.setBackgroundColor(getResources().getColor(com.example.brirerix.R.color.gray));
            companyFav.setText("+关注");
        }
        // The count is prefixed to a fixed suffix; for example, 12 gives "12人已关注".
        favUserNum.setText(company.getFavcount()+"人已关注");
        // The listener reads the company field at click time, so after a refetch replaces company,
        // a click uses the new follow flag.
        companyFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (company.getFav()){
                    companyFavCancel( String.valueOf(company.getCompanyId()));
                }else{
                    companyFav(String.valueOf(company.getCompanyId()));
                }
            }
        });

    }
    private void companyFav(String id){
        MyApplication app = MyApplication.getInstance();

        // TextUtils.isEmpty is true for a null or empty token; with no token the user only sees a
        // toast and nothing is sent.
        if(TextUtils.isEmpty((CharSequence) app.getMapToken().get("access_token"))){
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }else{
            Map<String,String> fav = new HashMap<>();
            // The body is a fixed one-entry JSON object; the company id travels in the query
            // string.
            fav.put("","");
            JSONObject params = new JSONObject(fav);

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.winetrade.example/api/job/jobcompanyfav?companyid="+id, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getApplicationContext(), msg , Toast.LENGTH_SHORT).show();
                        // Only this exact success message triggers a refetch; any other message is
                        // just shown.
                        if (msg.equals("关注成功")){
                            getCompanyDetail();
                        }
                    } catch (JSONException e) {
                        // A reply without a "msg" field lands here and is only logged.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "bearer " + ((MyApplication)getApplicationContext()).getMapToken().get("access_token"));
                    return headers;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(objectRequest);
        }
    }
    private void companyFavCancel(String id){
        MyApplication app = MyApplication.getInstance();
        if(TextUtils.isEmpty((CharSequence) app.getMapToken().get("access_token"))){
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }else{
            Map<String,String> fav = new HashMap<>();
            fav.put("","");
            // Same fixed body as in companyFav; the id again travels in the query string.
            JSONObject params = new JSONObject(fav);

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.winetrade.example/api/job/jobcompanyfavcancel?companyid="+id, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        String msg = jsonObject.getString("msg");
                        // Mirrors companyFav: only the exact cancel-success message refreshes the
                        // details.
                        if (msg.equals("取消关注成功")){
                            getCompanyDetail();
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        // A reply without a "msg" field is only logged, and no toast appears.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Built when the request is sent, so the token is read at that moment.
                    headers.put("Authorization", "bearer " + ((MyApplication)getApplicationContext()).getMapToken().get("access_token"));
                    return headers;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(objectRequest);
        }
    }
    private void getCompanyDetail(){
       // Uri.encode keeps characters such as '/' or spaces in comId from altering the URL path;
       // this constructor issues a GET.
       StringRequest request = new StringRequest("https://api.winetrade.example/api/job/company/"+Uri.encode(comId), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson mgson = new Gson();
                CompanyRes res = mgson.fromJson(s, CompanyRes.class);
                // Replaces the shared company field that setData and the follow click listener
                // read.
                company = res.getContent();
                setData();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed detail load closes the screen; the toast uses the activity as its
                // context.
                finish();
                Toast.makeText(ActivityCompanyDetail.this,"网络异常",Toast.LENGTH_LONG).show();
            }

        }){
           // The token header is added only when a token exists, so logged-out users can still
           // load the page.
           public Map<String, String> getHeaders() throws AuthFailureError {
               Map<String, String> headers = new HashMap<String, String>();
               if (((MyApplication)getApplicationContext()).getMapToken().get("access_token")!= null){
                   headers.put("Authorization", "bearer "+((MyApplication)getApplicationContext()).getMapToken().get("access_token"));
               }
               return headers;
           }
       };
        // The same singleton queue serves the detail fetch and both follow requests.
        SingleVolleyRequestQueue.getInstance(ActivityCompanyDetail.this.getApplication()).addToRequestQueue(request);

    }
    
    

}
