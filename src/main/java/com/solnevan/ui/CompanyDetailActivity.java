/*
 * Shows one company's profile and its hot job postings on a scrolling screen with a collapsing
 * title bar. The company id comes from the "id" intent extra or, for a VIEW intent, from the "id"
 * query parameter of the data URI. initData picks the id and starts two Volley requests: company
 * details go through setData into the header and the info page, and job postings go into mList for
 * the list page. Scroll callbacks are attached only after the first layout. They fade the title
 * bar and move the tab indicator between title2 and title3. The follow button posts follow or
 * unfollow requests with a bearer token, then refetches the details so the button reflects the new
 * state.
 */
package com.solnevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.solnevan.MyView.Indicator;
import com.solnevan.MyView.MyListView;
import com.solnevan.MyView.MyScrollView;
import com.solnevan.MyView.MyViewPager;
import com.solnevan.adapter.JobItemAdapter;
import com.solnevan.entity.CompanyEntity;
import com.solnevan.entity.CompanyRes;
import com.solnevan.entity.Content;
import com.solnevan.entity.JobEntity;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailActivity extends Activity implements MyScrollView.OnScrollListener,MyScrollView.ScrollViewListener,
		AdapterView.OnItemClickListener {
	private MyScrollView scrollView;
	private ImageView imageView;
	private TextView textView;
	private ImageView backImg;
	private Indicator mIndicator;
	private MyListView myListView;
	private JobItemAdapter mAdapter;
	private ImageView icon;
	private TextView companyName;
	private Button companyFav;
	private TextView favUserNum;
	private TextView info;
	private TextView type;
	private TextView personNum;
	private TextView hangye;
	private TextView wangzhi;
	private TextView address;

	/**
	 * Company id used in every request URL; set once in initData and never changed afterwards.
	 */
	private String comId;

	/**
	 * Tab labels in the same order as the pages in views, so tab index i selects page i.
	 */
	private List<String> mStrings=Arrays.asList(new String[]{"公司详情","热招职位"});
	private RelativeLayout title1;
	private LinearLayout title2;
	private LinearLayout title3;
	/**
	 * Scroll offset at which the indicator is pinned: image bottom minus title bar bottom,
	 * measured whenever the window gains focus.
	 */
	private int searchLayoutTop;
	/**
	 * Scroll range for the title fade: image height minus title bar height, measured once after
	 * the first layout.
	 */
	private int imageHeight;
	MyViewPager pager;
	List<View> views;
	/**
	 * Backing list shared with mAdapter; its contents are replaced in place so the adapter keeps
	 * the same reference.
	 */
	List<Content> mList=new ArrayList<>();
	private int flag=0;

	private RelativeLayout loadding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		// Deep-link path: the id is read only for VIEW intents with a data URI; otherwise id keeps
		// its default "".
		if ("android.intent.action.VIEW".equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				id = uri.getQueryParameter("id");
			}
		}
		// Views must be found before listeners and data use them, hence this order.
		setContentView(R.layout.activity_company_detail);
		initView();
		initListeners();
		initData();
	}

	/**
	 * Inflates both pager pages without a parent; the info fields and the job list live inside
	 * those pages, so they are looked up on view1 and view2 rather than on the activity.
	 */
	private void initView() {
        views=new ArrayList<>();
		LayoutInflater mLi=LayoutInflater.from(this);
		View view1=mLi.inflate(R.layout.fragment_company_info,null);
		View view2=mLi.inflate(R.layout.fragment_company_hot_job,null);
		views.add(view1);
		views.add(view2);
			// Loading overlay from the activity layout, hidden by setData after the details
			// arrive.
			loadding=(RelativeLayout)findViewById(R.id.loading);
			info=(TextView)view1.findViewById(R.id.info);
			type=(TextView)view1.findViewById(R.id.type);
			personNum=(TextView)view1.findViewById(R.id.person_num);
			hangye=(TextView)view1.findViewById(R.id.hangye);
			wangzhi=(TextView)view1.findViewById(R.id.wangzhi);
			address=(TextView)view1.findViewById(R.id.address);
		icon=(ImageView)findViewById(R.id.company_icon);
		companyName=(TextView)findViewById(R.id.company_name);
		companyFav=(Button)findViewById(R.id.company_fav);
		favUserNum=(TextView)findViewById(R.id.fav_user_num);
		scrollView=(MyScrollView)findViewById(R.id.scrollview);
		imageView=(ImageView)findViewById(R.id.imageview);
		textView = (TextView)findViewById(R.id.title_text);
        myListView=(MyListView)view2.findViewById(R.id.hot_job_lv);
		pager=(MyViewPager)findViewById(R.id.view_pager);
		title1=(RelativeLayout)findViewById(R.id.title_1);
		title2=(LinearLayout)findViewById(R.id.title_2);
		title3=(LinearLayout)findViewById(R.id.title_3);
		MyPagerAdapter adapter=new MyPagerAdapter();
		pager.setAdapter(adapter);
		mIndicator=(Indicator)findViewById(R.id.indicator);
		mIndicator.setTabs(mStrings);
		mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
		// The pager already has its adapter here, so the indicator can read the page count.
		mIndicator.setViewPager(pager);
		myListView.setOnItemClickListener(this);
        backImg=(ImageView)findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Fetches the company's hot job postings as JSON, parses them with Gson and refills mList.
	 */
	private void searchJob() {
		StringRequest request=new StringRequest("http://api.jobsite.example/api/job/hotjobpost?companyId="+comId, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Gson mgson=new Gson();
				JobEntity jobs=mgson.fromJson(s,JobEntity.class);
				com.solnevan.entity.content.Content content=jobs.getContent();
				// Clear-then-addAll keeps mList the same object the adapter holds; assigning a new
				// list would leave the adapter showing stale rows.
				mList.clear();
				mList.addAll(content.getContent());
				mAdapter.notifyDataSetChanged();
				// Message 1 makes the handler call notifyDataSetChanged once more through the main
				// looper.
				handler.sendEmptyMessage(1);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(CompanyDetailActivity.this,"网络异常",Toast.LENGTH_LONG).show();
			}
		});
		SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
	}

	/**
	 * Fades the title bar with scroll. For example, with imageHeight 400 and y 100, scale is 0.25
	 * and alpha is int(63.75) = 63. At or above the top, the bar and the title text are fully
	 * transparent; past imageHeight, the bar is opaque and the text turns white.
	 */
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (y <= 0) {
			title1.setBackgroundColor(Color.argb(0, 17,203,135));
			textView.setTextColor(Color.argb(0, 17,203,135));

		} else if (y > 0 && y <= imageHeight) {
			float scale = (float) y / imageHeight;
			float alpha = (255 * scale);
			title1.setBackgroundColor(Color.argb((int) alpha, 17,203,135));
		} else {
			title1.setBackgroundColor(Color.argb(255, 17,203,135));
			textView.setTextColor(Color.argb(255,255, 255,255));
		}
	}

	/**
	 * position indexes mList directly, and the chosen Content is passed as a Serializable under
	 * "value".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, JobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("value", mList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Heights are zero until layout. The listener removes itself so the measurement runs once, and
	 * the scroll listeners are attached only afterwards so imageHeight is set before any scroll
	 * callback uses it.
	 */
	private void initListeners(){
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imageHeight = imageView.getHeight() - title1.getHeight();
				scrollView.setOnScrollListener(CompanyDetailActivity.this);
				scrollView.setScrollViewListener(CompanyDetailActivity.this);
			}
		});
	}
	/**
	 * An "id" extra takes precedence over the deep-link id. With neither, comId becomes "".
	 */
	private void initData(){
        Bundle bundle=getIntent().getExtras();
		if (bundle==null || !bundle.containsKey("id")){
			comId=id;
		}else {
			comId=(String)getIntent().getExtras().get("id");
		}
		// The adapter must be set before searchJob's response calls notifyDataSetChanged.
		mAdapter=new JobItemAdapter(this,mList);
		myListView.setAdapter(mAdapter);
		scrollView.scrollTo(0,0);
		// Both requests run concurrently, and their responses may arrive in either order.
		getCompanyDetail();
		searchJob();
	}

	/**
	 * Binds the fetched company to the header and the info page. A null entity closes the screen
	 * instead.
	 */
	private void setData(){
		if (company==null){
			finish();
			return;
		}
		// The logo field is a relative path appended to the API base.
		loadImage(icon, "http://api.jobsite.example/"+company.getCompanyLogo());
		companyName.setText(company.getCompanyTitle());
		// The fav flag only switches the label between the followed and follow texts; both
		// branches set the same gray background.
		if (company.getFav()){
			companyFav.setBackgroundColor(getResources().getColor(R.color.gray));

			companyFav.setText("已关注");
		}else {
			companyFav.setBackgroundColor(getResources().getColor(R.color.gray));
			companyFav.setText("+关注");
		}
		favUserNum.setText(company.getFavcount()+"人已关注");
		// The listener reads company at click time, so after a refetch it acts on the latest fav
		// state and id.
		companyFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (company.getFav()){
					companyFavCancel(String.valueOf(company.getCompanyId()));
				}else {
					companyFav(String.valueOf(company.getCompanyId()));
				}
			}
		});
		type.setText(company.getCompanyIndustry());
		personNum.setText(company.getCompanyScale());
		hangye.setText(company.getCompanyCotype());
		wangzhi.setText(company.getCompanyWebsite());
		address.setText(company.getCompanyAddress());
		textView.setText(company.getCompanyTitle());
		// Message 0 renders the company's rich-text description into the info view on the main
		// thread.
		handler.sendEmptyMessage(0);
		// The loading overlay is hidden 500 ms after the data is bound.
		loadding.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadding.setVisibility(View.GONE);
			}
		},500);
	}
	/**
	 * Created during activity construction on the main thread, so its messages run on the UI
	 * thread. A what of 0 renders the description and 1 refreshes the job list.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0){
				RichText.from(company.getCompanyText()).into(info);
			}else if (msg.what==1){
				mAdapter.notifyDataSetChanged();
			}

			super.handleMessage(msg);
		}
	};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			// Recomputed on every focus gain so the pin threshold follows the current layout.
			searchLayoutTop = imageView.getBottom() - title1.getBottom();
		}
	}


	/**
	 * Loads a bitmap into the given view. Max width and height 0 tell Volley not to scale the
	 * image, RGB_565 decodes it without alpha, and any failure shows default_pic.
	 */
	private void loadImage(final ImageView view, String url){
		ImageRequest imageRequest = new ImageRequest(
				url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						view.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						view.setImageResource(R.drawable.default_pic);
					}
				});
		SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(imageRequest);
	}

	/**
	 * Follows the company. Without a non-empty access token in the app's token map it only shows a
	 * toast asking the user to log in.
	 */
	private void companyFav(String id){
		MyApplication app=MyApplication.getInstance();
		if (TextUtils.isEmpty(app.getMapToken().get("access_token"))){
			Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
		}else {
			//创建参数
			Map<String,String> fav=new HashMap<>();
			// The body is a JSON object with a single empty key and value; the company id travels
			// in the query string.
			fav.put("","");
			JSONObject params=new JSONObject(fav);
			JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "http://api.jobsite.example/api/job/jobcompanyfav?companyid="+id, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					String msg=null;
					try {
						msg=jsonObject.getString("msg");
						Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
						// Details are refetched only when the reply's msg equals the exact success
						// text; any other message is only shown.
						if (msg.equals("关注成功")){
							getCompanyDetail();
						}
					} catch (JSONException e) {
						// A reply without "msg" throws here, and nothing is shown to the user.
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
				}
			}){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String,String> map=new HashMap<String,String>();
					// The header is built when Volley sends the request, so it uses the token
					// current at that time.
					map.put("Authorization","bearer " +((MyApplication)getApplicationContext()).getMapToken().get("access_token"));
					return map;
				}
			};
			SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
		}

	}
	/**
	 * Unfollows the company, mirroring companyFav with the cancel endpoint and its own success
	 * text.
	 */
	private void companyFavCancel(String id){
		MyApplication app=MyApplication.getInstance();
		if (TextUtils.isEmpty(app.getMapToken().get("access_token"))){
			Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
		}else {
			//创建参数
			Map<String,String> fav=new HashMap<>();
			fav.put("","");
			JSONObject params=new JSONObject(fav);
			JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "http://api.jobsite.example/api/job/jobcompanyfavcancel?companyid="+id, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					String msg=null;
					try {
						msg=jsonObject.getString("msg");
						// The refetch starts before the toast, so the button label updates once
						// the new details arrive.
						if (msg.equals("取消关注成功")){
							getCompanyDetail();
						}
						Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
				}
			}){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String,String> map=new HashMap<String,String>();
					map.put("Authorization","bearer " +((MyApplication)getApplicationContext()).getMapToken().get("access_token"));
					return map;
				}
			};
			SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
		}

	}
    /**
     * Id taken from a deep-link URI; stays "" when none was given.
     */
    private String id="";
	/**
	 * Latest parsed company, replaced on every details response and read by setData, the follow
	 * button and the handler.
	 */
	private CompanyEntity company;
	/**
	 * Fetches the company with comId URI-encoded as a path segment. A network error closes the
	 * screen.
	 */
	private void getCompanyDetail() {
		StringRequest request=new StringRequest("http://api.jobsite.example/api/job/company/"+Uri.encode(comId), new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Gson mgson=new Gson();
				CompanyRes cres=mgson.fromJson(s,CompanyRes.class);
				company=cres.getContent();
				setData();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				finish();
				Toast.makeText(CompanyDetailActivity.this,"网络异常",Toast.LENGTH_LONG).show();
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> map=new HashMap<String,String>();
				// The Authorization header is added only when a token exists, so guests can still
				// load details.
				if (((MyApplication)getApplicationContext()).getMapToken().get("access_token")!=null){
					map.put("Authorization","bearer " +((MyApplication)getApplicationContext()).getMapToken().get("access_token"));
				}
				return map;
			}
		};
		SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
	}

	@Override
	public void onScroll(int scrollY) {
		// Pin the tab indicator to the top bar once the header has scrolled away
		if (scrollY >= searchLayoutTop){
			// The parent check avoids re-adding on every scroll event. A view can have only one
			// parent, so it must be removed before addView.
			if (mIndicator.getParent() != title3){
				title2.removeView(mIndicator);
				title3.addView(mIndicator);
			}
		}else {
			if (mIndicator.getParent() != title2){
				title3.removeView(mIndicator);
				title2.addView(mIndicator);
			}
		}
	}

	/**
	 * Serves the two pre-inflated pages. Each page view is its own key, so isViewFromObject
	 * compares identity, and destroyItem only detaches a view, which stays in views for reuse.
	 */
	class MyPagerAdapter extends PagerAdapter {
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}

}
