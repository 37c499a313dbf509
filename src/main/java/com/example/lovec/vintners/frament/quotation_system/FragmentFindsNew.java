/*
 * Builds a discovery page with two three-column grids of navigation items, a full-screen header
 * background and a pull-to-refresh scroll view. Items come from a local ORMLite cache first.
 * getSqlFindItem reads the cache on a worker thread and shows it through setItem, then getFindItem
 * fetches the server list, rewrites the cache and renders it only when the cache was empty. The
 * header background follows the same cache-then-network path through getDaoBackground,
 * getBackground and showBg, and is cropped to the screen size measured in initViews. Resuming
 * without a stored authentication result, or pulling to refresh, reloads that result on a worker
 * thread and then ends the refresh spinner.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FindAdapter;
import com.example.lovec.vintners.json.BackgroundContent;
import com.example.lovec.vintners.json.Backgrounds;
import com.example.lovec.vintners.method.FindItem;
import com.example.lovec.vintners.method.FindItemContent;
import com.example.lovec.vintners.method.FindItemContents;
import com.example.lovec.vintners.method.FindItems;
import com.example.lovec.vintners.myinterface.BackeGroundsUrl;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragmentfinds)
public class FragmentFindsNew extends Fragment implements PullToRefreshBase.OnRefreshListener {

    @ViewById(R.id.find_recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.find_head_bj)
    ImageView im_bg;

    @ViewById(R.id.find_recyclerViews)
    RecyclerView recyclerViews;
    @ViewById(R.id.mScrollView)
    PullToRefreshScrollView mScrollView;
    /**
     * adapter feeds the top grid with items 0 to 2, and adapters feeds the second grid with the
     * rest; setItem does the split.
     */
    FindAdapter adapter;
    FindAdapter adapters;

    /**
     * Both DAOs use the same DatabaseHelper. itemDao caches the navigation items, and bgDao keeps
     * one background row because getBackground empties the table before each insert.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<FindItemContent, Integer> itemDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<BackgroundContent, Integer> bgDao;
    @RestService
    OfferRestClient offerRestClient;
    @RestService
    BackeGroundsUrl backeGroundsUrl;
    /**
     * The last background written by getBackground or read in getDaoBackground; it stays null
     * until one of them finds a row.
     */
    BackgroundContent bgContents;

    /**
     * Screen size in pixels, 0 until initViews measures it; showBg puts both values into the crop
     * request.
     */
    int wide = 0;
    int height = 0;

    @Background
    void getAuthenticationInformation() {
        try {
            // The current token is set before each call, so the request always carries the latest
            // bearer token.
            offerRestClient.setBearerAuth(MyToken.getInstance().getToken());
            AuthenticationResult authenticationresult =
                    offerRestClient.uploadAuthenticationData();
            // Stored in the shared singleton; onResume checks it to decide whether to fetch again.
            GetAuthenticationResult.getInstance()
                    .setAuthenticationResult(
                            authenticationresult);
            // The spinner is ended on success and on failure, so a pull that errors still stops
            // spinning.
            onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
            onRefreshComplete();
        }
    }

    @UiThread
    void onRefreshComplete() {
        // Called from the worker thread above; the annotation moves it to the main thread because
        // views may only be touched there.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a missing result triggers a fetch, so returning to the page after a successful load
        // sends no request.
        if (GetAuthenticationResult.getInstance()
                .getAuthenticationResult() == null) {
            getAuthenticationInformation();
        }
    }

    @Click(R.id.find_head_query)
    void myOnClick() {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pulls from either end (Mode.BOTH) land here, and they reload only the authentication
        // result, not the items or the background.
        getAuthenticationInformation();
    }

    @AfterViews
    void initViews() {

        // Vertical grid of three columns; fixed size is set because the grid's size does not
        // depend on its adapter's contents.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new FindAdapter(this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManagers = new GridLayoutManager(getActivity(), 3);
        layoutManagers.setOrientation(OrientationHelper.VERTICAL);
        recyclerViews.setLayoutManager(layoutManagers);
        recyclerViews.setHasFixedSize(true);
        adapters = new FindAdapter(this);
        recyclerViews.setAdapter(adapters);

        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(this);

        // Full display size in pixels, used later to crop the header image to the screen.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        wide = mDisplayMetrics.widthPixels;
        height = mDisplayMetrics.heightPixels;

        // getDaoBackground runs synchronously here and reads the item cache before getSqlFindItem
        // starts on a worker thread. With an empty cache, neither method shows a background.
        getDaoBackground();
        getSqlFindItem();

    }

    /**
     * ft true means the cache was empty, so the response is stored and shown. ft false means
     * cached items are already on screen, so the table is emptied and refilled without touching
     * the grids, and the new items appear on the next open.
     */
    void getFindItem(final Boolean ft) {



        // Volley delivers onResponse on the main thread, so setItem below updates the adapters
        // there.
        StringRequest sr = new StringRequest("http://api.example/public/appnav?id=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                try {
                    FindItems findItems = gson.fromJson(response, FindItems.class);
                    // Each level of the parsed reply is checked for null before the list is read.
                    if (findItems.getContent() != null &&
                            findItems.getContent().getContent() != null &&
                            findItems.getContent().getContent().size() >= 0) {
                        List<FindItemContents> contents = findItems.getContent().getContent();

                        if (ft) {
                            try {
                                for(FindItemContents content:contents){

                                    FindItemContent items=new FindItemContent();
                                    items.category_name=content.category_name;
                                    items.id=content.id;
                                    items.title=content.title;
                                    items.icon=content.icon;
                                    items.describe=content.describe;
                                    items.detailed=content.detailed;
                                    items.sort=content.sort;
                                    items.whereabouts=content.whereabouts;
                                    items.catid=content.catid;
                                    items.status=content.status;
                                    items.close_msg=content.close_msg;
                                    items.category_name=content.category_name;
                                    items.is_show=content.is_show;
                                    items.type=content.type;
                                    // Boot images are stored as one comma-separated string
                                    if(content.getBootimage()!=null){
                                        // For ["a.jpg","b.jpg","c.jpg"] the loop builds
                                        // "a.jpg,b.jpg,c.jpg"; getSqlFindItem splits it back on
                                        // commas.
                                        for(int i=0;i<content.getBootimage().size();i++){
                                            if (i==0){
                                                items.bootimage=content.getBootimage().get(i);
                                            }else if (i==content.getBootimage().size()-1){
                                                items.bootimage=items.bootimage+","+content.getBootimage().get(i);
                                            }else{
                                                items.bootimage=items.bootimage+","+content.getBootimage().get(i);
                                            }
                                        }
                                    }
                                    // Rows are added to the table, which this branch reaches only
                                    // when getSqlFindItem found it empty.
                                    itemDao.create(items);
                                }

                                // Rendering happens only after every row is stored; an
                                // SQLException on any insert skips it.
                                setItem(contents);

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Clears every cached row first so the table mirrors the latest
                                // server list instead of growing on each open.
                                itemDao.deleteBuilder().delete();

                                for(FindItemContents content:contents){

                                    FindItemContent items=new FindItemContent();
                                    items.category_name=content.category_name;
                                    items.id=content.id;
                                    items.title=content.title;
                                    items.icon=content.icon;
                                    items.describe=content.describe;
                                    items.detailed=content.detailed;
                                    items.sort=content.sort;
                                    items.whereabouts=content.whereabouts;
                                    items.catid=content.catid;
                                    items.status=content.status;
                                    items.close_msg=content.close_msg;
                                    items.category_name=content.category_name;
                                    items.is_show=content.is_show;
                                    items.type=content.type;
                                    if(content.getBootimage()!=null){
                                        for(int i=0;i<content.getBootimage().size();i++){
                                            if (i==0){
                                                items.bootimage=content.getBootimage().get(i);
                                            }else if (i==content.getBootimage().size()-1){
                                                items.bootimage=items.bootimage+","+content.getBootimage().get(i);
                                            }else{
                                                items.bootimage=items.bootimage+","+content.getBootimage().get(i);
                                            }
                                        }
                                    }
                                    itemDao.create(items);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The activity and the error are handed to MyVolleyError; the grids keep what they
                // already show.
                MyVolleyError.getVolleyError(getActivity(), error);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The only header added to this request.
                params.put("version", "2");
                return params;
            }
        };
        // Queued on the app-wide Volley queue; this method returns before the response arrives.
        SingleVolleyRequestQueue.getInstance(getActivity()).addToRequestQueue(sr);
    }
    @Background
    void getSqlFindItem(){


                try {
                    // Runs on a worker thread, so the database read does not block the UI.
                    List<FindItemContent> list=itemDao.queryForAll();
                    if(list!=null&&list.size()>0){

                        List<FindItemContents> items=new ArrayList<>();
                        for(int i=0;i<list.size();i++){
                            FindItemContents contents=new FindItemContents();

                            contents.category_name=list.get(i).category_name;
                            contents.id=list.get(i).id;
                            contents.title=list.get(i).title;
                            contents.icon=list.get(i).icon;
                            contents.describe=list.get(i).describe;
                            contents.detailed=list.get(i).detailed;
                            contents.sort=list.get(i).sort;
                            contents.whereabouts=list.get(i).whereabouts;
                            contents.catid=list.get(i).catid;
                            contents.status=list.get(i).status;
                            contents.close_msg=list.get(i).close_msg;
                            contents.category_name=list.get(i).category_name;
                            contents.is_show=list.get(i).is_show;
                            contents.type=list.get(i).type;
                            if(list.get(i).bootimage!=null){
                                // Reverses the join done in getFindItem. Arrays.asList returns a
                                // fixed-size list backed by the array, so elements cannot be added
                                // to it.
                                String[] strs=list.get(i).bootimage.split(",");
                                List<String> lists= Arrays.asList(strs);
                                contents.bootimage=lists;
                            }
                            items.add(contents);
                        }
                        // Cached items are shown first, then getFindItem(false) refreshes the
                        // cache for the next open.
                        setItem(items);

                        getFindItem(false);
                    }else{
                        // Empty cache: the network result is both stored and shown.
                        getFindItem(true);
                    }
                } catch (Exception e) {
                    // Any failure, including a DAO error, is only logged.
                    Log.e("error","e:"+e);
                }
            }
    void setItem(List<FindItemContents> content) {
       List<FindItemContents> finrst=new ArrayList<>();
        List<FindItemContents> second=new ArrayList<>();
        // Split by index. For example, 7 items give 3 to the top grid and 4 to the second; 2 items
        // give 2 and 0.
        for(int i=0;i<content.size();i++){
            if(i<3){
                finrst.add(content.get(i));
            }else{
                second.add(content.get(i));
            }
        }
        // An empty part leaves that adapter's current items in place rather than clearing them.
        if (finrst.size() > 0) {
            adapter.setFindItem(finrst);
        }
        if(second.size()>0){
            adapters.setFindItem(second);
        }

    }

    @Background
    void getBackground(final Boolean fts) {
        try {

            // A blocking REST call, which is acceptable because this method runs on a worker
            // thread.
            Backgrounds backgrounds = backeGroundsUrl.getBackground();

            if (backgrounds.getContent() != null) {
                // A null or empty background string leaves both the stored row and the screen
                // unchanged.
                if (backgrounds.getContent().getBackground() != null && backgrounds.getContent().getBackground().length() > 0) {
                    try {
                        // Delete-then-create keeps a single row, which getDaoBackground reads as
                        // element 0.
                        bgDao.deleteBuilder().delete();
                        bgDao.create(backgrounds.getContent());
                        bgContents = backgrounds.getContent();
                        // When fts is true, the cached image is already on screen, so the new one
                        // is only stored and shows on the next open.
                        if (!fts) {
                            showBg(backgrounds.getContent().getBackground());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void showBg(String url) {
          // The load can arrive after the fragment is detached; getContext() is then null and
          // nothing is loaded.
          if (getContext() == null) return;
          // The application context ties the Glide request to the app rather than the fragment.
          // The URL gets a crop sized to the screen; for example, a 1080x1920 screen appends
          // ?x-oss-process=image/crop,w_1080,h_1920,g_nw. R.drawable.bj is shown if the load
          // fails.
          Glide.with(getContext().getApplicationContext())
                .load(url + "?x-oss-process=image/crop,w_" + wide + ",h_" + height + ",g_nw")
                  .error(R.drawable.bj)
                    .placeholder(R.mipmap.morentupian)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .animate(R.anim.item_alpha_in)
                    .thumbnail(0.1f)
                    .centerCrop().into(im_bg);
    }


    /**
     * Startup order depends on the item cache. If nothing is cached, no background is requested
     * (getSqlFindItem fetches and shows the items). If items and a background are cached, the stored background
     * shows at once and is refreshed quietly with getBackground(true). If items are cached but no
     * background is, it is fetched and shown with getBackground(false).
     */
    void getDaoBackground() {
        try {
            // Runs synchronously on the caller's thread, which is the main thread when called from
            // initViews.
            List<FindItemContent> list = itemDao.queryForAll();
            if (list != null && list.size() > 0) {
                List<BackgroundContent> bgContent = bgDao.queryForAll();
                if (bgContent != null && bgContent.size() > 0) {
                    showBg(bgContent.get(0).getBackground());
                    bgContents= bgContent.get(0);
                    getBackground(true);
                } else {
                    getBackground(false);
                }
            }
        }catch (Exception e){
        }
    }

}
