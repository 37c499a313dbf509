/*
 * Shows the signed-in user's own forum threads in a pull-to-refresh list, fetched one server page
 * at a time with Volley. onCreateView wires the list and the loading view, and onResume resets
 * page to 0 and calls initData. Pull-down also restarts at page 0, while pull-up advances page
 * before calling initData. initData sends an authorized GET whose response listener turns each
 * returned thread into a ForumClassificationListAttribute in listAttributes, clearing the list
 * first when the request was for page 0; the lodingft flag shared by the pull handlers and the
 * listeners lets only one pull-triggered request go out at a time, and tapping a row opens the
 * thread detail screen.
 */
package com.example.lovec.vintners.frament;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ForumClassificationListAttributeAdapter;
import com.example.lovec.vintners.entity.ForumClassificationListAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.releasepost.ReleasePost;
import com.example.lovec.vintners.json.releasepost.ReleasePostContent;
import com.example.lovec.vintners.json.releasepost.ReleasePostContents;
import com.example.lovec.vintners.ui.ActivityForumDetailed_;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的帖子
 */
public class FragmentMyPost extends Fragment implements PullToRefreshBase
        .OnRefreshListener2,AdapterView.OnItemClickListener{
    View view;
    PullToRefreshListView listView;
    ForumClassificationListAttributeAdapter baseAdapter;
    UniversalLoadingView mLoadingView;
    /**
     * Zero-based page number sent as the page query parameter; pull-up raises it, and a failed
     * request or a page that adds no rows lowers it again, never below 0.
     */
    int page =0;
    /**
     * Rows backing the adapter; the adapter is built over this same list, so it is changed in
     * place and never reassigned.
     */
    ArrayList<ForumClassificationListAttribute> listAttributes = new ArrayList<>();
    Context context;
    MyApplication myApplication;
    /**
     * Token map read from the application in onCreateView; its access_token entry goes into each
     * request's Authorization header.
     */
    Map<String,String> mapToken;
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragmentmymessagecontent,null);
        setContext(getActivity());
        // The application object is cast to MyApplication, so any other application class makes
        // this throw ClassCastException.
        myApplication= (MyApplication)getActivity().getApplicationContext();
        mapToken=myApplication.getMapToken();
        init();
        return view;
    }

    private void init() {
        listView = (PullToRefreshListView)view.findViewById(R.id.mymessagecontent_list);
        // BOTH enables the pull-down callback (restart at page 0) and the pull-up callback (next
        // page) on this fragment.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mLoadingView= (UniversalLoadingView) view.findViewById(R.id.mymessagecontentLoding);
        // The retry button resends the current page directly through initData, leaving lodingft as
        // it is.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, including a return from the detail screen.
        page =0;
        initData();
    }

    private void initData() {
        // When signed out nothing is sent; lodingft is set back to true so a later pull can try
        // again after the user logs in.
        if(JudgeSignIn.judge(getActivity()) == false) {
            PromptLogin.popUpLoding(getActivity());
            lodingft=true;
        }else {
            // The full-screen loading state is shown only for the first page; later pages load
            // under the rows already shown.
            if(page ==0) {
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
            }
            // Captures the page this request is for, because a pull-down or onResume can reset
            // page before the response arrives; only this copy decides whether the rows are
            // cleared.
            final int requestPage = page;
            StringRequest stringRequest=new StringRequest(
                    "https://api.vintners.example/api/forum/thread/pulishme?page=" + page,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Any response reopens the gate for the next pull before the body is
                            // parsed.
                            lodingft=true;
                            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                            Gson gson = new Gson();
                            ReleasePost post =gson.fromJson(s, ReleasePost.class);
                            ReleasePostContent releasePostContent = post.getContent();
                            ArrayList<ReleasePostContents> contentses = releasePostContent.getContent();
                            // getActivity() is null once the fragment is detached, so the toast is
                            // skipped then while the rows are still updated.
                            if(contentses.size() ==0 && getActivity() != null){
                                Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG)
                                        .show();
                            }
                            if(requestPage ==0){//加载最新数据
                                listAttributes.clear();
                            }
                            // Size before appending, compared after the loop to tell whether this
                            // page added any rows.
                            int listSize = listAttributes.size();
                            for(int i=0;i<contentses.size();i++){
                                // Ids and the reply and view counts are stored as strings via
                                // concatenation with an empty string.
                                listAttributes.add(new ForumClassificationListAttribute(
                                        ""+contentses.get(i).getFid(),
                                        ""+contentses.get(i).getTid(),
                                        contentses.get(i).getAuthor(),
                                        contentses.get(i).getSubject(),
                                        ""+contentses.get(i).getReplies(),
                                        Long.valueOf(contentses.get(i).getDateline()),
                                        contentses.get(i).isDigest(),
                                        ""+contentses.get(i).getViews(),
                                        contentses.get(i).isStickreply(),
                                        false
                                ));
                            }
                            // A later page that adds no rows steps page back, so the next pull-up
                            // asks for the same page again: page 2 comes back empty, page drops to
                            // 1, and the next pull-up requests page 2 once more.
                            if(listSize==listAttributes.size()&&page >0){
                                page--;
                            }
                            // The adapter is created on the first successful response and bound to
                            // listAttributes; later responses only notify it, since they changed
                            // that same list.
                            if(baseAdapter== null) {
                                baseAdapter=new
                                        ForumClassificationListAttributeAdapter(getContext(),
                                        listAttributes);
                                listView.setAdapter(baseAdapter);
                            }else {
                                baseAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the loading view shows its retry state and the step made by
                    // pull-up is undone, for example page 3 failing goes back to 2.
                    mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                    lodingft=true;
                    if(page >0) {
                        page--;
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The header value is "bearer " followed by the stored access_token, or
                    // followed by the word bearer when there is no token map.
                    Map<String,String> map=new HashMap<String, String>();
                    map.put("Authorization","bearer "+
                            (mapToken ==null?"bearer":mapToken.get("access_token")));
                    return map;
                }
            };
            // Requests go through the app-wide queue obtained from the Application rather than one
            // tied to the activity.
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication())
                    .addToRequestQueue(stringRequest);
        }
    }

    /**
     * True while no request is in flight. A pull-down made while it is false still resets page but
     * sends nothing.
     */
    boolean lodingft =true;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // page is reset before the check, so a pull-down while a request is in flight sends
        // nothing yet still makes the next pull-up ask for page 1.
        page =0;
        if(lodingft) {
            lodingft=false;
            initData();
        }
        // The task starts on every pull, whether or not a request was sent, so the pull indicator
        // is always ended.
        new GetDataTask().execute();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(lodingft) {
            // page advances only when a request is actually sent, so a pull-up while one is in
            // flight does not skip a page.
            page++;
            lodingft=false;
            initData();
        }
        new GetDataTask().execute();
    }

    /**
     * The background step does no work; the task only exists so onPostExecute ends the pull
     * indicator on the UI thread right after the pull, independent of when the Volley response
     * arrives.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<ForumClassificationListAttribute>> {

        @Override
        protected ArrayList<ForumClassificationListAttribute> doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ForumClassificationListAttribute>
                                             foodAttributes) {
            listView.onRefreshComplete();
            super.onPostExecute(foodAttributes);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // Rows are read at position-1, taking the clicked list position as one ahead of the index
         // in listAttributes; the detail screen starts for a result with request code 0, and the
         // list refreshes on return through onResume.
         ActivityForumDetailed_.intent(getActivity()).fname(
                    listAttributes.get(position-1).getFname()).replies(
                    listAttributes.get(position-1).getReplies()).views(
                    listAttributes.get(position-1).getViews()).tid(
                    listAttributes.get(position-1).getTid() + "").startForResult(0);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any progress HUD still shown for the activity when the fragment stops.
        SVProgressHUD.dismiss(getActivity());
    }
}
