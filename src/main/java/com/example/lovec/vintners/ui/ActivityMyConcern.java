/*
 * Shows the signed-in user's followed forum boards in a pull-to-refresh list, fetched page by page
 * from a favorites endpoint with a bearer token. onCreate wires the views and then calls initData.
 * Pulling down resets page to 0, pulling up advances it, and lodingft guards both. Each response
 * becomes ForumRecommendMenuList rows in arrayList, and the raw entries go into allContent at the
 * same indices. A long press deletes a favorite by its favid from allContent, and
 * cancelCollectionInterface then drops that index from both lists. A tap opens the board's list
 * screen.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.control_library.MyNavigation;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ForumRecommendMenuListBaseAdapter;
import com.example.lovec.vintners.entity.ForumRecommendMenuList;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.collection.CollectionFid;
import com.example.lovec.vintners.json.collection.CollectionFidContentContent;
import com.example.lovec.vintners.method.CancelCollection;
import com.example.lovec.vintners.myinterface.CancelCollectionInterface;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 我的关注
public class ActivityMyConcern extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2 {
    MyNavigation title;
    PullToRefreshListView listView;
    View view;
    Context context;
    ForumRecommendMenuListBaseAdapter menuListBaseAdapter;
    MyApplication myApplication;
    /**
     * Zero-based page index sent in the query string. It is stepped back by one when a later page
     * comes back empty or fails, so the next pull-up asks for that page again.
     */
    int page = 0;
    ArrayList<ForumRecommendMenuList> arrayList = new ArrayList<>();
    Map<String, String> mapToken;
    /**
     * Row index from the last long press. It counts the pull-to-refresh header, so the data index
     * is position - 1.
     */
    int position = 0;
    ArrayList<CollectionFidContentContent> content;
    ArrayList<CollectionFidContentContent> allContent = new ArrayList<>();//all loaded favorites, aligned with arrayList
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    UniversalLoadingView mLoadingView;
    /**
     * True while no pull-triggered request is pending. Both pull handlers test it before they
     * start a request.
     */
    boolean lodingft = true;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView is called.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activitymyconcern);
        page = 0;
        title = (MyNavigation) findViewById(R.id.myconcern_Title);
        title.setTitle("我的关注");
        myApplication = (MyApplication) getApplicationContext();
        // context must be set before initData runs, because the sign-in check and the adapter both
        // read it through getContext.
        setContext(this);
        mapToken = myApplication.getMapToken();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        this.init();
        this.initData();
    }

    private void init() {
        listView = (PullToRefreshListView) findViewById(R.id.myconcern_list);
        // BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The long-click listener is set on the inner list, so its index also counts the header
        // row, which is why the dialog handler subtracts one.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        mLoadingView = (UniversalLoadingView) findViewById(R.id.myconcernLoding);
        // The reload button reruns initData with the current page and skips the lodingft check.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                ActivityMyConcern.this.initData();
            }
        });
    }

    private void initData() {
        // Without sign-in no request is sent, so lodingft is reset here rather than by a listener.
        if (!JudgeSignIn.judge(context)) {
            PromptLogin.popUpLoding(this);
            lodingft = true;
        } else {
            // The full-screen loading state is shown only for the first page. Later pages rely on
            // the pull footer instead.
            if (page == 0) {
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
            }
            // The page number is appended as a query parameter. After two pull-ups, for example,
            // the request asks for page=2.
            StringRequest requestpos = new StringRequest("https://api.wineforum.example/api/favorite/list?idtype=fid&page=" + page,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                            lodingft = true;
                            Gson gson = new Gson();
                            CollectionFid collectionFid = gson.fromJson(response, CollectionFid.class);
                            // content holds only the latest response. allContent gathers every
                            // response in step with arrayList, and the long-press delete reads it.
                            content = collectionFid.getContent().getContent();
                            if (content.size() > 0) {
                                if (arrayList == null) {
                                    arrayList = new ArrayList<ForumRecommendMenuList>();
                                }
                                // Page 0 replaces both lists, so a pull-down shows fresh data
                                // instead of appending duplicates.
                                if (page == 0) {
                                    arrayList.clear();
                                    allContent.clear();
                                }
                                int listSize = arrayList.size();
                                for (int i = 0; i < content.size(); i++) {//循环添加分类列表数据
                                    arrayList.add(new ForumRecommendMenuList(content.get(i).getContent().getPic(), content.get(i).getContent().getName(), content.get(i).getContent().getFid() + ""));
                                }
                                allContent.addAll(content);

                                // The adapter is built on the first non-empty response. Later
                                // responses change arrayList in place and only notify the adapter.
                                if (menuListBaseAdapter == null) {
                                    menuListBaseAdapter = new ForumRecommendMenuListBaseAdapter(getContext(), arrayList);
                                    listView.setAdapter(menuListBaseAdapter);
                                } else {
                                    menuListBaseAdapter.notifyDataSetChanged();
                                }
                                if (listSize == arrayList.size()) {
                                    if (page > 0) {
                                        page--;
                                    }
                                }
                            } else {
                                // An empty first page clears whatever was shown before. If no
                                // adapter exists yet, nothing has been shown and there is nothing
                                // to clear.
                                if (page == 0 && menuListBaseAdapter != null) {
                                    arrayList.clear();
                                    allContent.clear();
                                    menuListBaseAdapter.notifyDataSetChanged();
                                }
                                // An empty later page means the end of the data. For example, if
                                // page 3 comes back empty, page drops to 2, so the next pull-up
                                // asks for page 3 again.
                                if (page > 0) {
                                    page--;
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the loading view switches to its failed state, which
                            // offers the reload button. A failed page is rolled back just like an
                            // empty one.
                            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                            if (page > 0) {
                                page--;
                            }
                            lodingft = true;
                            SVProgressHUD.dismiss(getContext());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // The token is read from the application's token map each time the request
                    // builds its headers, and it is sent as "bearer <access_token>".
                    map.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return map;
                }
            };
            // Requests go through the shared singleton queue, built with the application context.
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(requestpos);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // lodingft blocks a second request while one is in flight. It is cleared here before the
        // request starts and set back by the response or error listener, or at once when no
        // request is sent.
        if (lodingft) {
            page = 0;
            lodingft = false;
            this.initData();
        }
        // The task runs even when the guard blocked a new request, so the refresh indicator is
        // always closed.
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (lodingft) {
            page++;
            lodingft = false;
            this.initData();
        }
        new GetDataTask().execute();
    }

    /**
     * Called back by CancelCollection.deleteCollection. The position it receives is already a data
     * index, not a row index.
     */
    CancelCollectionInterface cancelCollectionInterface = new CancelCollectionInterface() {
        @Override
        public void deleteCollectionItme(boolean ft, int position, int signs) {
            // Only sign 0 removes rows, and 0 is the value the delete button passes.
            if (signs == 0) {
                // Removing the same index from both lists keeps arrayList and allContent aligned
                // for later taps and long presses.
                arrayList.remove(position);
                allContent.remove(position);
                menuListBaseAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * doInBackground does no work. The task exists only so that onPostExecute ends the refresh on
     * the UI thread after the gesture handler returns.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<ForumRecommendMenuList>> {
        protected ArrayList<ForumRecommendMenuList> doInBackground(Void... params) {

            return null;
        }

        protected void onPostExecute(ArrayList<ForumRecommendMenuList> result) {
            listView.onRefreshComplete();
        }
    }

    //ListView Item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Row 0 is the pull-to-refresh header, so row n shows arrayList index n-1.
        ActivityForumClassificationList_.intent(this).title(arrayList.get(index - 1).getMenuTitle()).fid(arrayList.get(index - 1).getMenuId()).fb(false).startForResult(0);
    }

    //ListView长按事件
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
        // The row index is stored so the confirm button's listener, which runs later, knows which
        // favorite to delete.
        position = index;
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .content("是否删除该条收藏的信息?")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        // The first button only closes the dialog. The second one deletes the favorite and then
        // closes it.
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
                        // position - 1 turns the row into a data index. A long press on row 3, for
                        // example, deletes allContent[2]'s favid, and 2 is passed back to the
                        // callback with sign 0.
                        CancelCollection.deleteCollection(getContext(), allContent.get(position - 1).getFavid() + "", mapToken.get("access_token"), position - 1, 0, cancelCollectionInterface);
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long press, so a normal item click does not also fire.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress HUD when the activity stops, so it is not left on screen.
        SVProgressHUD.dismiss(getContext());
    }

}
