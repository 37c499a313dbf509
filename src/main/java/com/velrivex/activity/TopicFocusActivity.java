/*
 * Shows the user's followed topics in a paged, pull-to-refresh list. Tapping a row opens that
 * topic, and long-pressing it asks whether to unfollow it. Both the list loads and the unfollow
 * call go through settoPicData, which sends a GET with a bearer token taken from preferences. The
 * type argument picks how the reply is handled. The methods share the page counter, the last URL
 * in urls, and arrayList, which is kept in step with the adapter's rows.
 */
package com.velrivex.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velrivex.adapter.TopicFocusAdapter;
import com.velrivex.json.count.ViewCount;
import com.velrivex.json.focus.FocusContent;
import com.velrivex.json.focus.RFocus;
import com.example.base_library.RecyclerItemClickListener;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates the TopicFocusActivity_ subclass, which injects the views and
 * preferences before initData runs.
 */
@EActivity(R.layout.activity_topic_focus)
public class TopicFocusActivity extends Activity implements XRecyclerView.LoadingListener {

    @ViewById(R.id.topic_focus_list)
    XRecyclerView xRecyclerView;
    @ViewById(R.id.mLoding)
    UniversalLoadingView mLoding;

    /**
     * Read on every request in getHeaders, so a token saved later is picked up without restarting
     * the screen.
     */
    @Pref
    Token_ token;

    ViewCount viewCount;
    TopicFocusAdapter adapter;
    /**
     * Zero-based index of the last requested topic page. onLoadMore raises it before sending, and
     * a failed load-more lowers it again.
     */
    int page;
    /**
     * Holds the last URL built. The reload listener resends whichever URL is stored here.
     */
    String urls;
    /**
     * Index i here matches adapter row i. The click handlers rely on this to map a tapped row to
     * its topic, so both are cleared and trimmed together.
     */
    ArrayList<FocusContent> arrayList = new ArrayList<>();
    Context mContext;

    @ViewById(R.id.topic_prompt)
    TextView topic_prompt;

    /**
     * Starts urls as an empty string so it is never null before initData builds the first URL.
     */
    public TopicFocusActivity() {
        urls = "";
    }

    /**
     * Runs once the views are bound. It wires the list and its listeners, requests page 0 and
     * shows the loading state until a reply arrives.
     */
    @AfterViews
    void initData() {
        mContext = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);

        // progress indicator styles for pull-to-refresh and load-more
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(com.example.src_library.R.drawable.iconfont_downgrey);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, xRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Listener positions are one higher than list indexes, so the code reads position
                // - 1. For example, a tap on position 1 reads arrayList.get(0).
                if(position<=arrayList.size()){
                    // Opens the topic using the id from getTopicJsq, not the follow entry's own
                    // id. That entry id is what the unfollow call uses.
                    TopicsCircleActivity_.intent(mContext)
                            .parameter("topicid=")
                            .fid(arrayList.get(position -1).getTopicJsq().getId() + "")
                            .start();
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                if(position<=arrayList.size()) {

                    BaseAnimatorSet bas_in = new BounceTopEnter();
                    BaseAnimatorSet bas_out = new SlideBottomExit();
                    final MaterialDialog dialog = new MaterialDialog(mContext);
                    dialog.content("是否取消该话题的关注？")
                            .btnText("取消", "确定")
                            .showAnim(bas_in)
                            .dismissAnim(bas_out)
                            .show();
                    // The first button only closes the dialog. The second one sends the unfollow
                    // request.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // Converts the row position to a list index and passes it through to
                            // the reply handler, so the same entry is removed from both the
                            // adapter and arrayList.
                            int i = position-1;
                            urls = "https://api.wineforum.example/api/forum/post/unfollowtopic?topicid="+arrayList.get(i).getId();
                            SVProgressHUD.showWithStatus(mContext, "取消中...");
                            // Type 2 takes the unfollow branch of the reply handler. The refresh
                            // flag only matters on failure, where it selects refreshComplete.
                            settoPicData(2,urls,true,i);
                            dialog.dismiss();

                        }
                    });
                }
            }
        }));


        adapter = new TopicFocusAdapter(this);
        xRecyclerView.setAdapter(adapter);

        page = 0;
        // First load. Because page is 0, the reply replaces any existing rows.
        urls = "https://api.wineforum.example/api/forum/post/gettopiclist?page=" + page;
        settoPicData(1,urls, true,0);//刷新
        // When the loading view has failed, tapping it resends the stored URL and switches back to
        // the loading state.
        mLoding.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                //点击刷新重新刷新
                settoPicData(1,urls, true,0);
                mLoding.postLoadState(UniversalLoadingView.State.LOADING);
            }
        });
        mLoding.postLoadState(UniversalLoadingView.State.LOADING);
    }


    @Override
    public void onRefresh() {
        // Going back to page 0 makes the reply clear both lists before adding rows.
        page = 0;
        urls = "https://api.wineforum.example/api/forum/post/gettopiclist?page=" + page;
        settoPicData(1,urls, true,0);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before sending. For example, if page 2 becomes 3 and that request
        // fails, page returns to 2, so the next load-more asks for page 3 again.
        page++;
        urls = "https://api.wineforum.example/api/forum/post/gettopiclist?page=" + page;
        settoPicData(1,urls, false,0);
    }

    /**
     * Type 1 handles a topic-list page, and any other type handles an unfollow of the entry at
     * position. The refresh flag decides which XRecyclerView completion call stops its spinner.
     */
    void settoPicData(int type, String url, final Boolean refresh, final int  position) {
        // Also used by the error handler to tell whether page changed after this request was sent.
        final int requestPage = page;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        if(1==type){
                            // The page is captured when the request is sent, not read when the
                            // response arrives. A page-0 reply replaces the list; later pages
                            // append.
                            if (requestPage == 0) {
                                arrayList.clear();
                                adapter.cleanList();
                            }
                            RFocus rFocus = gson.fromJson(response, RFocus.class);
                            // Checks each nesting level for null. A reply whose inner list is
                            // empty is treated the same as a missing one.
                            if (rFocus.getContent() != null && rFocus.getContent().getContent() != null && rFocus.getContent().getContent().size() > 0) {
                                topic_prompt.setVisibility(View.GONE);
                                arrayList.addAll(rFocus.getContent().getContent());
                                adapter.setArrayList(rFocus.getContent().getContent());
                            } else {
                                topic_prompt.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                                // An empty or missing page ends paging. The prompt is shown only
                                // when no topics are loaded at all.
                                xRecyclerView.setNoMore(true);
                            }
                            if (refresh) {
                                xRecyclerView.refreshComplete();
                            } else
                                xRecyclerView.loadMoreComplete();

                            // After any list reply, even an empty one, the full-screen loading
                            // view is hidden and only the list stays.
                            mLoding.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);
                            mLoding.setVisibility(View.GONE);
                        }else{
                            SVProgressHUD.dismiss(mContext);
                            try{
                                JSONObject jsonObject = new JSONObject(response);
                                // Rows are removed only when the server message contains the word
                                // for success, and the message is shown as a toast either way. If
                                // the JSON or its msg key is missing, the exception is caught, so
                                // nothing is removed and no toast appears.
                                if(jsonObject.getString("msg").contains("成功")){
                                    adapter.rmove(position);
                                    arrayList.remove(position);
                                }
                                Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();

                                // Shows the empty prompt based on the adapter's own list after the
                                // removal.
                                if(adapter.getArrayList()!=null && adapter.getArrayList().size()<=0)
                                    topic_prompt.setVisibility(View.VISIBLE);
                                else
                                    topic_prompt.setVisibility(View.GONE);

                            }catch (Exception e ){

                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed state lets the user tap the loading view to retry.
                mLoding.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                if (refresh)
                    xRecyclerView.refreshComplete();
                else
                    xRecyclerView.loadMoreComplete();
                // Rolls back only a failed load-more, and only if page has not moved since the
                // request was sent. For example, if a refresh set page to 0 in the meantime, it
                // stays at 0.
                if (1 == type && !refresh && page == requestPage)
                    page--;

                // Closes the progress dialog that an unfollow opened.
                SVProgressHUD.dismiss(mContext);
                MyVolleyError.getVolleyError(TopicFocusActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Built for each request. If no token is stored, the header is just "bearer ".
                map.put("Authorization", "bearer " + token.accessToken().getOr(""));
                return map;
            }
        };
        // Uses the app-wide queue. Volley delivers replies on the main thread, so the handlers
        // above can update views directly.
        SingleVolleyRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }
}
