/*
 * Shows the signed-in user's favorited articles in a pull-to-refresh list and pages through a
 * favorites endpoint with a bearer token. A long press can delete an entry. onStart resets page to
 * zero and calls initData, which sends a Volley request. Its response appends display items to
 * al_newsList and the raw favorites to allContents, so the two lists stay index-aligned, because
 * deletion reads the favid by list position and removes from both. Pull gestures change page only
 * while lodingft shows no request is outstanding. Clicked positions are shifted down by one before
 * indexing either list.
 */
package com.example.lovec.vintners.frament;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.news.NewsPageListAttributeBaseAdapter;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.collection.CollectionAid;
import com.example.lovec.vintners.json.collection.CollectionAidContent;
import com.example.lovec.vintners.json.collection.CollectionAidContents;
import com.example.lovec.vintners.method.CancelCollection;
import com.example.lovec.vintners.myinterface.CancelCollectionInterface;
import com.example.lovec.vintners.ui.ActivityNewsDetailed_;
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

public class FragmentArticle extends Fragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    /**
     * Enter and exit animations for the delete-confirmation dialog; they are built in onCreateView
     * and passed to showAnim and dismissAnim.
     */
    private  BaseAnimatorSet bas_in;
    private  BaseAnimatorSet bas_out;

    PullToRefreshListView listView;
    NewsPageListAttributeBaseAdapter baseAdapter;
    View view;
    UniversalLoadingView mLoadingView;
    MyApplication myApplication;
    Map<String,String> mapToken;
    /**
     * Holds only the favorites from the latest response, while allContents accumulates them across
     * pages.
     */
    ArrayList<CollectionAidContents> contents;//收藏内容
    ArrayList<CollectionAidContents> allContents=new ArrayList<CollectionAidContents>();//all loaded favorites, aligned with al_newsList

    /**
     * Latest visibility passed to setUserVisibleHint.
     */
    boolean look=true;
    ArrayList<NewsPageListAttribute> al_newsList=new ArrayList<NewsPageListAttribute>();
    /**
     * Zero-based page index sent as a query parameter; it is decremented after an empty page or a
     * failure so the next pull-up asks for the same page again.
     */
    int page=0;
    /**
     * Records the direction of the last pull: true for down, false for up.
     */
    private boolean scrollFlag=true;

    /**
     * True when no favorites request is outstanding; the success, error and not-signed-in paths
     * each set it back to true.
     */
    boolean lodingft=true;
    /**
     * Adapter position of the last long-pressed row, read later by the dialog's confirm callback.
     */
    int position=0;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        look=isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment returns a detached root for the framework to
        // attach.
        view=inflater.inflate(R.layout.fragmentmymessagecontent,null);

        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        // The application object supplies the token map; initData first runs from onStart, after
        // mapToken is assigned here.
        myApplication=(MyApplication)getActivity().getApplicationContext();
        init();
        lodingft=true;
        mapToken=myApplication.getMapToken();
        return view;
    }

    private void init() {
        listView=(PullToRefreshListView)view.findViewById(R.id.mymessagecontent_list);
        // BOTH enables pull-down (reload from page 0) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView returned by getRefreshableView.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        baseAdapter=new NewsPageListAttributeBaseAdapter(getContext(),al_newsList);
        listView.setAdapter(baseAdapter);

        mLoadingView =(UniversalLoadingView) view.findViewById(R.id.mymessagecontentLoding);
        // Retry from the loading view re-requests the current page.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from the first page, and the response handler then clears the old
        // entries.
        page=0;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void initData(){
        // When not signed in, no request is sent; the loading view shows failure and a login
        // prompt appears.
        if (JudgeSignIn.judge(getContext())) {
            // The full-screen loading state is shown only for the first page; later pages rely on
            // the pull indicator.
            if (page==0){
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
            }
            // For example, page=2 appends "&page=2" to the query.
            StringRequest requestpos = new StringRequest("https://api.winetrade.example/api/favorite/list?idtype=aid&page="+page,
                    new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                    lodingft=true;

                    SVProgressHUD.dismiss(getContext());
                    Gson gson = new Gson();
                    CollectionAid collection = gson.fromJson(s, CollectionAid.class);
                    CollectionAidContent collectionContent=collection.getContent();
                    contents=collectionContent.getContent();
                    // Both lists are cleared together on page 0 to keep their indexes aligned.
                    if (page==0) {
                        al_newsList.clear();
                        allContents.clear();
                    }
                    // Size before appending, used below to detect a page that added nothing.
                    int listSize = al_newsList.size();
                    for (int i = 0; i < contents.size(); i++) {

                        // Builds each display row from the favorite's nested article, with view
                        // and comment counts suffixed by "次" and the last two flags false.
                        al_newsList.add(new NewsPageListAttribute(
                                contents.get(i).getContent().getId()+"",
                                contents.get(i).getContent().getTitle(),
                                contents.get(i).getContent().getCatId()+"",
                                contents.get(i).getContent().getCatName(),
                                contents.get(i).getContent().getPic(),
                                contents.get(i).getContent().getArticleCount().getViewnum() + "次",
                                contents.get(i).getContent().getArticleCount().getCommentnum() + "次",
                                contents.get(i).getContent().isImage(),
                                contents.get(i).getContent().getAttachments(), false,
                                contents.get(i).getContent().getArticleCount().getAid()+"",false,false));
                    }
                    // Appended in the same order as the rows, so index k in al_newsList matches
                    // index k in allContents.
                    allContents.addAll(contents);
                    // Example: a pull-up moves page from 2 to 3; if page 3 adds no rows, page
                    // returns to 2 and the next pull-up requests 3 again.
                    if (listSize == al_newsList.size()) {
                        if (page > 0) {
                            page--;
                        }
                    }
                    // The adapter is normally created in init; this branch only builds one if it
                    // is null.
                    if (baseAdapter == null) {
                        baseAdapter = new NewsPageListAttributeBaseAdapter(getContext(), al_newsList);
                        listView.setAdapter(baseAdapter);
                    } else {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MyVolleyError.getVolleyError(getActivity(),volleyError);
                    mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                    lodingft=true;
                    // Rolls back the increment made by onPullUpToRefresh so a failed page can be
                    // retried.
                    if (page>0) {
                        page--;
                    }
                    SVProgressHUD.dismiss(getContext());
                }
            }){
                // The header reads access_token from mapToken each time Volley asks for headers.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map=new HashMap<String, String>();
                    map.put("Authorization","bearer "+ mapToken.get("access_token"));
                    return map;
                }
            };
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(requestpos);
        }else {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
            PromptLogin.popUpLoding(getActivity());
            lodingft=true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Takes the row at i-1 and replaces it using the ten-argument constructor with true as the
        // last value, where loading passed false.
        NewsPageListAttribute newsPageListAttribute=al_newsList.get(i-1);

        al_newsList.set(i-1,new NewsPageListAttribute(
                newsPageListAttribute.getId(),
                        newsPageListAttribute.getTitle(),
                        newsPageListAttribute.getCatId(),
                        newsPageListAttribute.getCatName(),
                        newsPageListAttribute.getPic(),
                        newsPageListAttribute.getViewnum(),
                        newsPageListAttribute.getCommentnum(),
                        newsPageListAttribute.isImage(),
                        newsPageListAttribute.getAttachments(),
                        true));

        // The detail URL is HttpUrl.NewsDetails followed by the article id and ".html"; the screen
        // starts with request code 0.
        ActivityNewsDetailed_.intent(getContext())
                .url(HttpUrl.NewsDetails+newsPageListAttribute.getId()+".html")
                .title("酒商新闻").id(newsPageListAttribute.getId())
                .titles(newsPageListAttribute.getTitle())
                .imgs(newsPageListAttribute.getPic())
                .startForResult(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        scrollFlag=true;
        // If a request is already outstanding, the pull only ends its animation and leaves page
        // unchanged.
        if (lodingft) {
            page=0;
            lodingft=false;
            initData();
        }
        // The task runs on every pull and ends the refresh animation independently of the network
        // response.
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        scrollFlag=false;
        if (lodingft){
            // page is advanced before the request and rolled back on an empty page or an error.
            page++;
            lodingft=false;
            initData();
        }
        new GetDataTask().execute();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Stored in a field because the confirm callback runs after this method returns.
        position=i;
        final NormalDialog dialog= new NormalDialog(getActivity());
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .content("是否删除该条收藏的信息?")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        // The first button only closes the dialog; the second deletes the favorite.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The favid comes from allContents at position-1; that index and the sign
                        // 0 are passed through so the callback knows which row to remove.
                        CancelCollection.deleteCollection(getActivity(),allContents.get(position-1).getFavid()+"",
                                mapToken.get("access_token"),position-1,0,
                                cancelCollectionInterface);
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long click.
        return true;
    }
    /**
     * Removes the same index from both lists only when the deletion reports success (ft) with sign
     * 0, keeping them aligned.
     */
    CancelCollectionInterface cancelCollectionInterface=new CancelCollectionInterface()
    {
        @Override
        public void deleteCollectionItme(boolean ft, int position, int signs) {
            if (signs==0&&ft) {
                al_newsList.remove(position);
                allContents.remove(position);
                baseAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Does no work in the background and returns null; onPostExecute then ends the pull-to-refresh
     * animation on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<NewsPageListAttribute>> {
        @Override
        protected ArrayList<NewsPageListAttribute> doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<NewsPageListAttribute> newsPageListAttributes) {
            listView.onRefreshComplete();
            super.onPostExecute(newsPageListAttributes);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading view when paused, so no loading state stays on screen.
        mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
