/*
 * Shows one job post, lets the user follow its company, save the post and apply with a resume, and
 * lists related jobs. onCreate resolves a Content from the "value" extra or from an "id" query
 * parameter on the launching URI, and closes the screen if neither yields one. Each onResume
 * fetches full details, replaces the shared content field and sends message 1 to the handler, so
 * initData fills the views and starts the related-jobs request. That request then sends message 0
 * to render the description. Click handlers choose between paired requests from the follow, save
 * and apply flags on content, and success callbacks update the flag and label so the next tap
 * takes the other branch.
 */
package com.solnevan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.personalresume.MyResumeActivity_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevan.MyView.MyListView;
import com.solnevan.adapter.InterestJobAdapter;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.Content;
import com.solnevan.entity.JobEntity;
import com.solnevan.entity.JobRes;
import com.solnevan.utils.TimeUtils;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for item clicks on the related-jobs list, which reopens this screen for the tapped
 * post.
 */
public class JobDetailActivity extends Activity implements AdapterView.OnItemClickListener{
    private TextView title,com_tv,name_tv,date_tv,city,jingyan,money_tv,xueli,com_name,type,person_num,copyte,add;
    private ImageView backImg,iconIv;
    private Button saveButton;
    private LinearLayout save,jobPro,sendInfo;
    private TextView saveText,info,sendText;
    private ImageView saveImg;
    private ScrollView scroll;
    private MyListView mListView;
    InterestJobAdapter mAdapter;
    private RelativeLayout loadding;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Current job post, read by every handler and request builder; each detail response replaces
     * it whole, so it is non-null whenever onCreate has not finished the activity.
     */
    Content content;

    /**
     * Backing list for InterestJobAdapter; searchJob clears and refills it in place, so any
     * adapter built from it keeps seeing the same list.
     */
    List<com.solnevan.entity.Content> mList = new ArrayList<com.solnevan.entity.Content>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i_getvalue = getIntent();
        // id starts empty, so the URI lookup below runs whenever the intent carries data.
        String id = "";
        //取值
        if (id==null||id.equals("")){
            // The id comes from the "id" query parameter of the intent data URI. A missing
            // parameter becomes empty so that the equals calls below cannot see null.
            Uri uri = i_getvalue.getData();
            if(uri!=null){
                id = uri.getQueryParameter("id");
                if (id == null) id = "";
            }
        }
        setContentView(R.layout.job_detail);
        if (getIntent().getExtras()!=null){
            // A Content passed under "value" takes precedence over the URI id; onItemClick starts
            // this screen that way.
            content = (Content) getIntent().getExtras().get("value");
        }

        // Used only when no extra was given. Slashes are stripped first, so "123/" becomes 123 and
        // only postId is set; the rest arrives from getDetail. A non-numeric id such as "abc"
        // makes parseInt throw and leaves content null.
        if (content==null&&!id.equals("")){
            id = id.replace("/","");
            content = null;
            content = new Content();
            try {
                content.setPostId(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                content = null;
            }
        }
        // Without a post the activity closes before initView, so no listener or request is ever
        // set up with a null content.
        if (content == null) {
            finish();
            return;
        }
        initView();

    }

    @Override
    protected void onResume() {
        //添加数据
        loadding.setVisibility(View.VISIBLE);
        // Details reload on every resume, including returns from the company page or the resume
        // editor, so the labels follow server state. The overlay shown here is hidden later by
        // initData.
        getDetail();
        super.onResume();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Views are looked up through R classes of several modules, all against the job_detail
        // layout, so this must run after setContentView in onCreate.
        mListView = (MyListView) findViewById(R.id.job_lv);
        jobPro = (LinearLayout) findViewById(R.id.job_produce);
        title = (TextView) findViewById(com.alibaba.mobileim.R.id.title_text);
        com_tv = (TextView) findViewById(R.id.com_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        city = (TextView) findViewById(R.id.city);
        jingyan = (TextView) findViewById(R.id.jingyan);
        money_tv = (TextView) findViewById(R.id.money_tv);
        xueli = (TextView) findViewById(R.id.xueli);
        com_name = (TextView) findViewById(R.id.com_name);
        type = (TextView) findViewById(R.id.type);
        person_num = (TextView) findViewById(R.id.person_num);
        copyte = (TextView) findViewById(R.id.copyte);

        backImg = (ImageView) findViewById(com.example.brirerix.R.id.back_img);
        iconIv = (ImageView) findViewById(R.id.icon_iv);
        add = (TextView) findViewById(com.zz.R.id.add);
        scroll = (ScrollView) findViewById(com.example.brirerix.R.id.scroll);
        sendInfo = (LinearLayout) findViewById(R.id.send_info);
        save = (LinearLayout) findViewById(R.id.save);
        saveImg = (ImageView) findViewById(R.id.save_img);
        saveText = (TextView) findViewById(R.id.save_text);
        info = (TextView) findViewById(com.zz.R.id.info);
        sendText = (TextView) findViewById(R.id.send_text);
        loadding = (RelativeLayout) findViewById(com.example.jswcrm.R.id.loading);
        saveButton = (Button) findViewById(R.id.company_fav);

        // Shared animations used by showNoJianli; existJianli and prompt build their own pairs.
        bas_in = new BounceTopEnter();
        bas_out  = new SlideBottomExit();

        setLinstener();
    }

    /**
     * 设置监听
     */
    private void setLinstener() {
        // Each toggle reads the flag held in content at tap time. Flags change only in success
        // callbacks, so a second tap made before a response arrives sends the same request again.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true companyfavid means the company is already followed, so the tap cancels
                // the follow; otherwise it follows. Both pass the company id as a string.
                if(content.getCompanyfavid()){
                    companyFavCancel(String.valueOf(content.getCompanyId()));
                }else{
                    companyFav(String.valueOf(content.getCompanyId()));
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jobPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转公司信息
               Intent intent = new Intent(JobDetailActivity.this,ActivityCompanyDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",content.getCompanyId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true postfavid means the post is saved, so the tap removes it; otherwise the
                // tap saves it.
                if(content.getPostfavid()){
                    jobCacelFav();
                }else {
                    jobFav();
                }
            }
        });

        sendInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If isApply is false, the user confirms and then the resume check runs. If it is
                // true, only the one-button notice appears.
                if(!content.isApply()){
                    existJianli(JobDetailActivity.this);
                }else{
                    prompt();
                }
            }
        });

    }

    /**
     * Confirmation dialog. The left button only closes it. The right button runs isExistJianli,
     * which leads to sendJianli or showNoJianli depending on the server's answer.
     */
    public void existJianli(Context context){
        //发送简历
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out  = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.content("你是否要投递简历应聘？")
                .btnText("取消", "确认")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        isExistJianli();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * One-button notice shown when the post was already applied for; its button only closes it.
     */
    private void prompt() {
        BaseAnimatorSet bas_ins = new BounceTopEnter();
        BaseAnimatorSet bas_outs  = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.btnNum(1)
                .content("你已经应聘过该职位，请勿重复投递简历。")
                .btnText("确定")
                .showAnim(bas_ins)
                .dismissAnim(bas_outs)
                .show();


        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Reached only through handler message 1 after a detail response, so it always reads the
     * freshly replaced content. postTime must be a numeric string, since Long.parseLong throws on
     * anything else.
     */
    private void initData() {
        saveText.setText(content.getPostfavid()?"已收藏":"收藏");
        sendText.setText(content.isApply()?"已应聘":"应聘");
        saveButton.setText(content.getCompanyfavid()?"已关注":"+关注");
        title.setText("职位详情");
        com_tv.setText(content.getCompanyTitle());
        name_tv.setText(content.getPostTitle());
        date_tv.setText(TimeUtils.getInstance().formatTimeYMD(Long.parseLong(content.getPostTime())));
        city.setText(content.getAreaTitle());
        // A null or empty workyear falls back to a fixed label in place of the server value.
        jingyan.setText((content.getWorkyear()!=null&&!content.getWorkyear().equals(""))?content.getWorkyear():"无经验");
        money_tv.setText(content.getSalary());
        xueli.setText(content.getDegree());
        com_name.setText(content.getCompanyTitle());
        type.setText(content.getCompanyIndustry());
        person_num.setText(content.getCompanyscale());
        copyte.setText(content.getCompanyCotype());
        add.setText(content.getCompanyAdress());
        // A new adapter is built on each detail load, wrapping the same mList that searchJob
        // refills.
        mAdapter = new InterestJobAdapter(this,mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        if(content.getCompanyLogo()!=null)
            MyApplication.setGlide(this,content.getCompanyLogo(),iconIv);
        // Starting the related-jobs request here means each detail load, and so each resume, also
        // refreshes that list.
        searchJob();
        scroll.scrollTo(0,0);

        // Hides the loading overlay shown in onResume 300 ms after the views are filled.
        loadding.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadding.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Created with the no-argument constructor during activity construction, so messages run on
     * the main thread's looper. Message 0 comes from searchJob and renders postText as rich text
     * into info. Message 1 comes from getDetail and runs initData. Other values are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // Runs only after the related-jobs request succeeds, so the description stays
                // blank if that request fails.
                if(content.getPostText()!=null)
                    RichText.from(content.getPostText()).into(info);
                scroll.scrollTo(0,0);
            }else if(msg.what == 1){
                initData();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 感兴趣职位接口
     */
    private void searchJob(){
        // Sent without an Authorization header and always asks for page 0. The body is parsed into
        // JobEntity, and the nested content list replaces mList.
        StringRequest request = new StringRequest("http://api.recruit.example/api/job/interestjobpost?page=0", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson mgson = new Gson();
                JobEntity jobs =
                        mgson.fromJson(s, JobEntity.class);
                // This local shadows the content field; it wraps the related-job list and leaves
                // the current post untouched.
                com.solnevan.entity.content.Content content = jobs.getContent();

                mList.clear();
                mList.addAll(content.getContent());
                mAdapter.notifyDataSetChanged();
                scroll.scrollTo(0,0);
                // Description rendering goes through the handler after the list update so it runs
                // after this callback returns.
                handler.sendEmptyMessage(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(JobDetailActivity.this,"感兴趣职位接口错误"+volleyError.toString(),Toast.LENGTH_LONG).show();
            }
        });

        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
    }

    /**
     * 职位详情接口
     */
    private void getDetail(){
        // Adds the bearer header only when an access token exists, so details still load without
        // login. On success the parsed content replaces the field, including the save, follow and
        // apply flags.
        StringRequest request = new
        StringRequest("https://api.recruit.example/api/job/postdetail?postid=" + content.getPostId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson mgson = new Gson();
                        JobRes job =
                                mgson.fromJson(s,JobRes.class);
                        content =  job.getContent();
                        // The views are filled through the handler rather than directly; initData
                        // then reads the new content.
                        handler.sendEmptyMessage(1);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyVolleyError.getVolleyError(JobDetailActivity.this, volleyError);
                        Toast.makeText(JobDetailActivity.this,"职位详情接口错误"+volleyError.toString(),Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token map comes from the application object; a null access_token means no
                // header is sent.
                if (((MyApplication) JobDetailActivity.this.getApplicationContext()).getMapToken().get("access_token") != null)
                    map.put("Authorization", "bearer " + ((MyApplication) JobDetailActivity.this.getApplicationContext()).getMapToken().get("access_token"));

                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
    }

    /**
     * 公司关注
     */
    private void companyFav(String id) {
        // An empty or missing access_token stops here with a toast and sends nothing. Otherwise it
        // POSTs a one-entry JSON body with the company id in the query string and a bearer header.
        String url = "https://api.recruit.example/api/job/jobcompanyfav?companyid=" + id;
        MyApplication app = MyApplication.getInstance();
        Map<String, String> mapToken = app.getMapToken();
        if (TextUtils.isEmpty(mapToken.get("access_token"))) {
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {

            Map<String, String> fav = new HashMap();
            fav.put("", "");

            JSONObject params = new JSONObject(fav);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(JobDetailActivity.this.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                                // Only this exact server message marks the company followed and
                                // changes the button label. Any other message is still shown in
                                // the toast, but the flag stays as it was.
                                if (msg.equals("关注成功")) {
                                    saveButton.setText("已关注");
                                    content.setCompanyfavid(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Errors go to MyVolleyError only; the flag and label keep their old
                            // values.
                            MyVolleyError.getVolleyError(JobDetailActivity.this, volleyError);

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "bearer " + ((MyApplication) getApplicationContext()).getMapToken().get("access_token"));
                    return map;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
        }
    }

    /**
     * 公司取消关注
     */
    private void companyFavCancel(String id) {
        // Mirror of companyFav against the cancel endpoint: same login check, body and header.
        // Only the exact success message clears the flag and restores the follow label.
        String url = "https://api.recruit.example/api/job/jobcompanyfavcancel?companyid=" + id;
        MyApplication app = MyApplication.getInstance();
        Map<String, String> mapToken = app.getMapToken();
        if (TextUtils.isEmpty(mapToken.get("access_token"))) {
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {

            Map<String, String> fav = new HashMap();
            fav.put("", "");

            JSONObject params = new JSONObject(fav);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            String msg = null;
                            try {
                                msg = jsonObject.getString("msg");
                                // The label and flag change before the toast. The server message
                                // is shown whether or not it matched.
                                if (msg.equals("取消关注成功") ) {
                                    saveButton.setText("+关注");
                                    content.setCompanyfavid(false);
                                }
                                Toast.makeText(JobDetailActivity.this.getApplicationContext(),msg,
                                        Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyVolleyError.getVolleyError(JobDetailActivity.this, volleyError);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "bearer " + ((MyApplication) getApplicationContext()).getMapToken().get("access_token"));
                    return map;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
        }
    }

    /**
     * 职位收藏接口
     */
    public void jobFav(){
        // Login check as in the other actions. The body carries postid and posttitle;
        // String.valueOf turns a null title into "null".
        MyApplication app = MyApplication.getInstance();
        final Map<String, String> mapToken = app.getMapToken();
        if (TextUtils.isEmpty(mapToken.get("access_token"))){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {

            Map<String, String> fav = new HashMap();
            fav.put("postid",String.valueOf(content.getPostId()));
            fav.put("posttitle",String.valueOf(content.getPostTitle()));

            JSONObject params = new JSONObject(fav);
            // The progress HUD is shown before the request is queued, and both callbacks dismiss
            // it.
            SVProgressHUD.showWithStatus(this,"处理中");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.recruit.example/api/job/jobpostfavpost", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            SVProgressHUD.dismiss(JobDetailActivity.this);
                            GsonResponseBean gsonResponseBean = GsonUtil.fromJson(jsonObject.toString(), new TypeToken<GsonResponseBean<Object>>() {
                            }.getType());
                            // Any non-error response marks the post saved and changes the label,
                            // without reading the body.
                            content.setPostfavid(true);
                            saveText.setText("已收藏");
                            Toast.makeText(JobDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure only the HUD is dismissed; the flag and label stay unchanged.
                    SVProgressHUD.dismiss(JobDetailActivity.this);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return maps;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
        }
    }

    /**
     *发送简历
     */
    public void sendJianli(){
        // Reached from isExistJianli after the server reports a resume. It checks login first,
        // then blocks accounts with RecruitCache.isCompany set before posting postid and
        // posttitle.
        MyApplication app = MyApplication.getInstance();
        final Map<String, String> mapToken = app.getMapToken();
        if (TextUtils.isEmpty(mapToken.get("access_token"))){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {
            if (RecruitCache.isCompany){
                Toast.makeText(this,"企业无法应聘",Toast.LENGTH_SHORT).show();

            }else{
                Map<String, String> fav = new HashMap();
                fav.put("postid", String.valueOf(content.getPostId()));
                fav.put("posttitle", String.valueOf(content.getPostTitle()));

                JSONObject params = new JSONObject(fav);
                SVProgressHUD.showWithStatus(this,"处理中");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.recruit.example/api/job/postapllypost", params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                SVProgressHUD.dismiss(JobDetailActivity.this);
                                GsonResponseBean gsonResponseBean = GsonUtil.fromJson(jsonObject.toString(), new TypeToken<GsonResponseBean<Object>>() {
                                }.getType());
                                // Rather than setting isApply locally, success reloads the
                                // details, so the apply label and flag come from the server. The
                                // toast shows the server's message.
                                getDetail();
                                Toast.makeText(JobDetailActivity.this, gsonResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyVolleyError.getVolleyError(JobDetailActivity.this, volleyError);

                        SVProgressHUD.dismiss(JobDetailActivity.this);

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("Authorization", "bearer " + mapToken.get("access_token"));
                        return maps;
                    }
                };

                SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
            }
        }
    }

    /**
     *是否有简历
     */
    private void isExistJianli(){
        // Asks the server whether the user has a resume, using a one-entry JSON body and a bearer
        // header. The answer in dataBean decides whether to apply or to offer creating a resume.
        MyApplication app = MyApplication.getInstance();
        final Map<String, String> mapToken = app.getMapToken();
        if (TextUtils.isEmpty(mapToken.get("access_token"))){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {
            Map<String, String> fav = new HashMap();
            fav.put("", "");

            JSONObject params = new JSONObject(fav);
            SVProgressHUD.showWithStatus(this,"处理中");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.recruit.example/api/job/hasresume", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The HUD is dismissed before branching; sendJianli shows its own.
                            SVProgressHUD.dismiss(JobDetailActivity.this);
                            GsonResponseBean gsonResponseBean = GsonUtil.fromJson(jsonObject.toString(), new TypeToken<GsonResponseBean<String>>() {
                            }.getType());
                            System.out.print(gsonResponseBean.getDataBean());
                            // dataBean is a string; only "true" proceeds to apply. Any other
                            // value, such as "false", opens the create-resume dialog.
                            if(gsonResponseBean.getDataBean().equals("true")){
                                sendJianli();
                            }else{
                                showNoJianli();
                                SVProgressHUD.dismiss(JobDetailActivity.this);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed check only dismisses the HUD; no dialog appears.
                    SVProgressHUD.dismiss(JobDetailActivity.this);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return maps;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
        }
    }

    /**
     * 取消职位收藏
     */
    public void jobCacelFav(){
        // Removes the saved post with postid in the query string, so the body carries only the
        // placeholder entry. The header is added only for a non-null token, although the empty
        // check above already ensures one exists.
        MyApplication app = MyApplication.getInstance();
        final Map<String, String> mapToken = app.getMapToken();
        if (TextUtils.isEmpty(mapToken.get("access_token"))){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {
            Map<String, String> fav = new HashMap();
            fav.put("", "");

            JSONObject params = new JSONObject(fav);
            SVProgressHUD.showWithStatus(this,"取消中");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.recruit.example/api/job/jobpostfavcancel?postid=" + content.getPostId(), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            SVProgressHUD.dismiss(JobDetailActivity.this);
                            GsonResponseBean gsonResponseBean = GsonUtil.fromJson(jsonObject.toString(), new TypeToken<GsonResponseBean<Object>>() {
                            }.getType());

                            // Any non-error response clears the flag and restores the save label,
                            // without reading the body.
                            Toast.makeText(JobDetailActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();
                            content.setPostfavid(false);
                            saveText.setText("收藏");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    SVProgressHUD.dismiss(JobDetailActivity.this);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> maps = new HashMap<String, String>();
                    if(mapToken.get("access_token")!=null)
                        maps.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return maps;
                }
            };

            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
        }
    }

    /**
     * Offers to create a resume after the server reports none. The right button opens
     * MyResumeActivity_. Coming back resumes this screen, which reloads the details.
     */
    private void showNoJianli() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("你还没有简历，是否创建?")
                .btnText("取消","确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        MyResumeActivity_.intent(JobDetailActivity.this).start();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Closes this screen and starts a new one for the tapped related post, passed under "value".
     * onCreate takes that extra, and the new screen's onResume reloads full details by postId.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
       finish();
        Intent intent = new Intent(this,JobDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",mList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
