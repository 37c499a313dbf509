/*
 * Shows one video news article: it plays the video whose url, title, id and picture arrive as
 * intent extras, and fills the text views from a details request. onCreate binds the views once,
 * and every onResume rereads the extras and starts two Volley requests: the details (initDatas
 * with a bearer token when signed in, initData without one when not) and the related list
 * (getRelevant). The details listeners copy the parsed fields into the s-prefixed fields and then
 * call MyHandler directly with what 1, which writes them into the views. The related list fills
 * al_newsList, which backs the adapter and is indexed again on item clicks.
 */
package com.example.lovec.vintners.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.control_library.SetListViewHeight;
import com.example.control_library.jcvideoplayer.JCBuriedPointStandard;
import com.example.control_library.jcvideoplayer.JCVideoPlayer;
import com.example.control_library.jcvideoplayer.JCVideoPlayerStandard;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentNewsPageListAdapter;
import com.example.lovec.vintners.adapter.news.NewsPageVideoDetailedBaseaApter;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.relevant.NewsRelevant;
import com.example.lovec.vintners.json.relevant.NewsRelevantContent;
import com.example.lovec.vintners.json.video.Video;
import com.example.lovec.vintners.json.video.VideoArticleContent;
import com.example.lovec.vintners.json.video.VideoArticleCount;
import com.example.lovec.vintners.json.video.VideoCategory;
import com.example.lovec.vintners.json.video.VideoContent;
import com.example.lovec.vintners.method.SubmitCollection;
import com.example.lovec.vintners.myinterface.CollectionInterface;
import com.example.lovec.vintners.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityNewsPageVideoDetailed extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * The four fields below start empty and are replaced from the extras on each onResume, so the
     * details, related and share requests all use the latest intent.
     */
    private String id = "";
    private String vurl = "";
    private String titles ="";
    private String pic ="";
    JCVideoPlayerStandard jcVideoPlayerStandard;
    ImageButton ib_back;
    TextView tv_title;
    TextView tv_source;
    TextView tv_paly;
    TextView tv_like;
    TextView tv_content;
    ListViewForScrollView lv_recommend;
    NewsPageVideoDetailedBaseaApter baseAdapter;
    ImageButton ib_collection,ib_fx;
    TextView tv_xg,tv_x,tv_Comment,tv_Number;
    View v_share;
    ImageView iv_img;
    /**
     * Token map taken from the application in onCreate; initDatas reads its "access_token" entry
     * when it builds the request header.
     */
    Map<String, String> tMap;
    MyApplication myApplication;
    Context context;
    /**
     * The handler keeps only a soft reference to this activity, so it does not hold the screen
     * alive by itself.
     */
    MyHandler myHandler = new MyHandler(this);
    /**
     * Strings set by the details response listeners and read by MyHandler for what 1; they must be
     * assigned before the handler is called, which both listeners do.
     */
    String sTitle,sSource,sPaly,sLike,sContent,sVideo;
    boolean fav;
    /**
     * Backs the related-news adapter and is indexed by onItemClick, so positions in the list view
     * map one to one onto this list.
     */
    ArrayList<NewsPageListAttribute> al_newsList = new ArrayList<>();
    String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView, so this call
        // has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activitynewspagevideodetailed);
        myApplication = (MyApplication) getApplicationContext();
        tMap = myApplication.getMapToken();
        context = this;
        // init must run here, before onResume, because onResume sets the collection button's image
        // and the requests write into the bound views.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read again on every resume, so returning to the screen repeats both
        // requests and resets the player. The screen expects the extras "id", "vurl", "titles" and
        // "pic" to be present.
        Bundle bundle = this.getIntent().getExtras();
        id = bundle.getString("id");
        vurl = bundle.getString("vurl");
        titles = bundle.getString("titles");
        pic = bundle.getString("pic");
        // Signed-out users get the white collection icon straight away and the request without an
        // Authorization header; signed-in users get the authorized request, whose response carries
        // the fav flag.
        if(!JudgeSignIn.judge(context)){
            ib_collection.setImageResource(R.mipmap.sc_whites);
            initData();
        }else{
            initDatas();
        }
        // The related list loads independently of the details request and does not depend on
        // sign-in.
        getRelevant();
    }

    /**
     * Binds every view and attaches the listeners. The related-list headings stay hidden until
     * getRelevant receives an "OK" response.
     */
    public void init(){
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.custom_videoplayer);
        ib_back = (ImageButton)findViewById(R.id.newpagevideodetailed_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView)findViewById(R.id.newpagevideodetailed_title);
        tv_source = (TextView)findViewById(R.id.newpagevideodetailed_source);
        tv_paly = (TextView)findViewById(R.id.newpagevideodetailed_paly);
        tv_like = (TextView)findViewById(R.id.newpagevideodetailed_like);
        tv_content = (TextView)findViewById(R.id.newpagevideodetailed_content);

        lv_recommend = (ListViewForScrollView)findViewById(R.id.newpagevideodetailed_list);
        lv_recommend.setOnItemClickListener(this);

        ib_collection = (ImageButton)findViewById(R.id.newpagevideodetailed_sc);
        ib_collection.setOnClickListener(this);

        tv_xg = (TextView)findViewById(R.id.newpagevideodetailed_listxg);
        tv_xg.setVisibility(View.GONE);
        tv_x = (TextView)findViewById(R.id.newpagevideodetailed_tvx);
        tv_x.setVisibility(View.GONE);

        v_share = findViewById(R.id.newpagevideodetailed_Navigation);
        tv_Comment =(TextView) v_share.findViewById(R.id.mybottomnavigation_Content);
        // The comment entry in the bottom bar shows a long toast and opens nothing.
        tv_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"暂未开放",Toast.LENGTH_LONG).show();
            }
        });
        iv_img = (ImageView) v_share.findViewById(R.id.mybottomnavigation_Numberimg);
        tv_Number =(TextView) v_share.findViewById(R.id.mybottomnavigation_Number);
        iv_img.setVisibility(View.GONE);
        tv_Number.setVisibility(View.GONE);
        ib_fx = (ImageButton) v_share.findViewById(R.id.mybottomnavigation_fx);
        ib_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityNewsPageVideoDetailed.this, ShareSelectPicPopupWindow.class);
                intent.putExtra("withTitle", titles);
                // The share link is built from the article id, so an empty id gives a link with
                // nothing after the final slash.
                intent.putExtra("withTargetUrl", "http://api.wineshop.example/share/article/" + id);
                intent.putExtra("image", "image");
                startActivity(intent);
            }
        });
    }

    /**
     * Details request for signed-out users: it sends no token, leaves fav unchanged and does not
     * read the video url from the response.
     */
    private void initData(){
        StringRequest stringRequest = new StringRequest(HttpUrl.NewsVideoDetails+id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Video videoDetails = gson.fromJson(response, Video.class);
                VideoContent videoContent = videoDetails.getContent();
                VideoCategory videoCategory = videoContent.getCategory();
                VideoArticleCount videoArticleCount = videoContent.getArticleCount();
                VideoArticleContent videoArticleContent = videoContent.getArticleContent();

                sTitle = videoContent.getTitle();
                sSource =videoCategory.getCatname();
                sPaly = videoArticleCount.getViewnum()+"";
                sLike = videoArticleCount.getFavtimes()+"";
                sContent = videoContent.getSummary();
                sVideo = videoArticleContent.getContent();
                // handleMessage is called directly instead of being posted, so the views update at
                // once on the thread that runs the Volley listener, which Volley delivers on the
                // main thread.
                myHandler.handleMessage(myHandler.obtainMessage(1));
                myHandler.handleMessage(myHandler.obtainMessage(2));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myHandler.handleMessage(myHandler.obtainMessage(2));
                MyVolleyError.getVolleyError(ActivityNewsPageVideoDetailed.this,error);
            }
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);

        // The player is set up with the url from the extras right after the request is queued, so
        // playback does not wait for the details response.
        jcVideoPlayerStandard.setUp(vurl,
        0, "");
        // The thumbnail is loaded from the "pic" extra into the player's own thumbnail view.
        MyApplication.setGlide(ActivityNewsPageVideoDetailed.this,pic,jcVideoPlayerStandard.thumbImageView);
        // Registers the logging listener for player events; the call is static on JCVideoPlayer,
        // so it applies to the player globally and is set again on each resume.
        JCVideoPlayer.setJcBuriedPoint(new ActivityNewsPageVideoDetailed.MyJCBuriedPointStandard());
    }

    /**
     * Details request for signed-in users. Compared with initData, it adds the bearer header and
     * also reads fav and the video url.
     */
    private void initDatas(){
        StringRequest stringRequest = new StringRequest(HttpUrl.NewsVideoDetails+id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                myHandler.handleMessage(myHandler.obtainMessage(2));
                Gson gson = new Gson();
                Video videoDetails = gson.fromJson(response, Video.class);
                VideoContent videoContent = videoDetails.getContent();
                VideoCategory videoCategory = videoContent.getCategory();
                VideoArticleCount videoArticleCount = videoContent.getArticleCount();
                VideoArticleContent videoArticleContent = videoContent.getArticleContent();

                sTitle = videoContent.getTitle();
                sSource =videoCategory.getCatname();
                sPaly = videoArticleCount.getViewnum()+"";
                sLike = videoArticleCount.getFavtimes()+"";
                sContent = videoContent.getSummary();
                sVideo = videoArticleContent.getContent();
                // fav decides the collection icon when MyHandler handles what 1: yellow if the
                // article is already collected, white if it is not.
                fav = videoContent.isFav();
                videoUrl = videoContent.getVideoUrl();
                myHandler.handleMessage(myHandler.obtainMessage(1));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myHandler.handleMessage(myHandler.obtainMessage(2));
                MyVolleyError.getVolleyError(ActivityNewsPageVideoDetailed.this,error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header value is the word "bearer", two spaces, then the stored access token;
                // if the map has no token, string concatenation inserts the text "null".
                headers.put("Authorization", "bearer  " + tMap.get("access_token"));
                return headers;
            }
        };;

        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
        jcVideoPlayerStandard.setUp(vurl,
                0, "");
        MyApplication.setGlide(ActivityNewsPageVideoDetailed.this,pic,jcVideoPlayerStandard.thumbImageView);
        JCVideoPlayer.setJcBuriedPoint(new ActivityNewsPageVideoDetailed.MyJCBuriedPointStandard());
    }

    /**
     * Loads the articles related to the current id. The headings and the list are shown only when
     * the response message equals "OK", and both headings are hidden again on error or when no
     * items result.
     */
    private void getRelevant(){
        StringRequest stringRequest = new StringRequest("http://api.wineshop.example/api/news/"+id+"/relate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                NewsRelevant relevant = gson.fromJson(response, NewsRelevant.class);
                ArrayList<NewsRelevantContent> content = relevant.getContent();
                // Comparing with the constant first avoids a NullPointerException when getMsg
                // returns null.
                if ("OK".equals(relevant.getMsg())) {
                    tv_x.setVisibility(View.VISIBLE);
                    tv_xg.setVisibility(View.VISIBLE);
                    // The list is cleared before it is refilled, so a repeated onResume replaces
                    // the items and does not append duplicates.
                    if (al_newsList != null && al_newsList.size() > 0) {
                        al_newsList.clear();
                    }
                    for (int i = 0; i < content.size(); i++) {
                        // Each item's counts become display strings with the suffix "次"; for
                        // example a viewnum of 35 gives "35次". The id and aid are also turned into
                        // strings.
                        al_newsList.add(new NewsPageListAttribute(content.get(i).getId() + "", content.get(i).getTitle(),
                                content.get(i).getCatld(), content.get(i).getCatName(), content.get(i).getPic(), content.get(i).getArticleCount().getViewnum() + "次",
                                content.get(i).getArticleCount().getCommentnum() + "次", content.get(i).isImage(), content.get(i).getAttachments(), false, content.get(i).getArticleCount().getAid() + ""));
                    }
                    // The adapter is created once and keeps a reference to al_newsList, so later
                    // loads only need notifyDataSetChanged.
                    if (baseAdapter == null) {
                        baseAdapter = new NewsPageVideoDetailedBaseaApter(context, al_newsList);
                        lv_recommend.setAdapter(baseAdapter);
                    } else {
                        baseAdapter.notifyDataSetChanged();
                    }
                    // The list's height is set again after its rows change, so the list view shows
                    // the current set of items.
                    SetListViewHeight.setListViewHeightBasedOnChildren(lv_recommend);
                }
                // This runs whether or not the message was "OK", so an empty list always ends with
                // both headings hidden.
                if(al_newsList != null && al_newsList.size() <= 0) {
                    tv_x.setVisibility(View.GONE);
                    tv_xg.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the headings are hidden, but any items from an earlier load
                // stay in al_newsList.
                tv_x.setVisibility(View.GONE);
                tv_xg.setVisibility(View.GONE);
            }
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position indexes straight into al_newsList, and the shared open method
        // decides which screen to start for that item.
        FragmentNewsPageListAdapter.open(this, al_newsList.get(i));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.newpagevideodetailed_sc:
                // Sign-in is checked again at click time; signed-in users submit the collection
                // with the "aid" type, and the result arrives through collectionInterface.
                if(JudgeSignIn.judge(context)) {
                    SubmitCollection.myCollection(ActivityNewsPageVideoDetailed.this, id, titles,"aid",collectionInterface);
                }else{
                    Popup();
                }
                break;
        }
    }

    /**
     * Callback from SubmitCollection: true sets the yellow icon and false the white one, so the
     * icon follows the server result and not the click itself.
     */
    CollectionInterface collectionInterface = new CollectionInterface() {
        @Override
        public void collection(boolean bl) {
            if(bl){
                ib_collection.setImageResource(R.mipmap.sc_yellow);
            }else{
                ib_collection.setImageResource(R.mipmap.sc_whites);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open; only a false
        // result lets the activity finish.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released when the screen pauses, so playback stops in the background.
        // onResume sets the player up again.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 弹出popupwindow
     */
    private void Popup() {
        // Shown instead of the collection request when the user is not signed in.
        PromptLogin.popUpLoding(ActivityNewsPageVideoDetailed.this);
    }


    /**
     * 在相应视频控制动作时触发
     */
    static class MyJCBuriedPointStandard implements JCBuriedPointStandard{
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            // Each known event type writes one info line under the tag "Buried_Point" with the
            // event name, the first extra argument as the title (empty when none is passed), the
            // url and the screen value. Any other type logs "unknow".
            switch (type){
                case JCBuriedPointStandard.ON_CLICK_START_THUMB:
                    Log.i("Buried_Point", "ON_CLICK_START_THUMB title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_START_ICON:
                    Log.i("Buried_Point", "ON_CLICK_START_ICON title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_START_ERROR:
                    Log.i("Buried_Point", "ON_CLICK_START_ERROR title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("Buried_Point", "ON_CLICK_START_AUTO_COMPLETE title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_PAUSE:
                    Log.i("Buried_Point", "ON_CLICK_PAUSE title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_RESUME:
                    Log.i("Buried_Point", "ON_CLICK_RESUME title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_SEEK_POSITION:
                    Log.i("Buried_Point", "ON_SEEK_POSITION title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_AUTO_COMPLETE:
                    Log.i("Buried_Point", "ON_AUTO_COMPLETE title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_ENTER_FULLSCREEN:
                    Log.i("Buried_Point", "ON_ENTER_FULLSCREEN title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_QUIT_FULLSCREEN:
                    Log.i("Buried_Point", "ON_QUIT_FULLSCREEN title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_ENTER_TINYSCREEN:
                    Log.i("Buried_Point", "ON_ENTER_TINYSCREEN title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_QUIT_TINYSCREEN:
                    Log.i("Buried_Point", "ON_QUIT_TINYSCREEN title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_BLANK:
                    Log.i("Buried_Point", "ON_CLICK_BLANK title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("Buried_Point", "ON_TOUCH_SCREEN_SEEK_VOLUME title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                case JCBuriedPointStandard.ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("Buried_Point", "ON_TOUCH_SCREEN_SEEK_POSITION title is : "
                            +((objects.length==0)?"":objects[0])+" url is : "+url+" screen is : "+screen);
                    break;
                default:
                    Log.i("Buried_Point", "unknow");
                    break;
            }
        }
    }

    /**
     * Called synchronously by the response listeners. Only what 1 has a case: it copies the staged
     * strings and the fav flag into the views.
     */
    static class MyHandler extends Handler {
        SoftReference<ActivityNewsPageVideoDetailed> reference;

        public MyHandler(ActivityNewsPageVideoDetailed activityNewsPageVideoDetailed) {
            reference = new SoftReference<ActivityNewsPageVideoDetailed>(activityNewsPageVideoDetailed);
        }

        @Override
        public void handleMessage(Message msg) {
            // The soft reference returns null once the activity has been collected; the code below
            // dereferences the result without a check.
            ActivityNewsPageVideoDetailed activityNewsPageVideoDetailed = reference.get();
            switch (msg.what){
                case 1:
                    activityNewsPageVideoDetailed.tv_title.setText(activityNewsPageVideoDetailed.sTitle);
                    activityNewsPageVideoDetailed.tv_source.setText(activityNewsPageVideoDetailed.sSource);
                    // The play count gets a suffix here; for example a viewnum of 120 becomes "120
                    // 次播放". The like count is shown as it is.
                    activityNewsPageVideoDetailed.tv_paly.setText(activityNewsPageVideoDetailed.sPaly+" 次播放");
                    activityNewsPageVideoDetailed.tv_like.setText(activityNewsPageVideoDetailed.sLike);
                    activityNewsPageVideoDetailed.tv_content.setText(activityNewsPageVideoDetailed.sContent);
                    // For signed-out users fav keeps its last value, false unless an earlier
                    // signed-in load set it, so the icon chosen here usually stays white.
                    if(activityNewsPageVideoDetailed.fav){
                        activityNewsPageVideoDetailed.ib_collection.setImageResource(R.mipmap.collection_yellow);
                    }else{
                        activityNewsPageVideoDetailed.ib_collection.setImageResource(R.mipmap.sc_whites);
                    }
                    break;
            }
        }
    }
}
