/*
 * Shows the signed-in user's own forum replies in a pull-to-refresh list, loaded one server page
 * at a time through Volley. onResume and pull-down restart at page 0 and pull-up moves to the next
 * page, each calling initData. Its response listener parses the JSON with Gson into
 * FragmentMyReplyAttribute rows in attributes and hands them to a single adapter, while the
 * lodingft flag, cleared when a pull sends a request and set when it finishes, keeps pulls from
 * stacking requests. Each row also carries a flag from judgeId telling whether the next reply in
 * the same page has the same thread id, and tapping a row opens that thread.
 */
package com.example.lovec.vintners.frament;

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
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentMyReplyAttributeBaseAdapter;
import com.example.lovec.vintners.entity.ForumClassificationListAttribute;
import com.example.lovec.vintners.entity.FragmentMyReplyAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.myreply.MyReply;
import com.example.lovec.vintners.json.myreply.MyReplyContent;
import com.example.lovec.vintners.json.myreply.MyReplyContents;
import com.example.lovec.vintners.ui.ActivityForumDetailed_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的回复
 */
public class FragmentMyReply extends Fragment implements PullToRefreshBase
        .OnRefreshListener2,AdapterView.OnItemClickListener{
    /**
     * Lists the signed-in user's own replies, one server page at a time. Page 0 replaces
     * attributes and later pages are appended to it.
     */
    View view;
    PullToRefreshListView listView;
    FragmentMyReplyAttributeBaseAdapter baseAdapter;
    /**
     * Zero-based page number sent with each request; a failed request steps it back, while an
     * empty page keeps it as it is.
     */
    int page =0;
    /**
     * This same list instance is handed to the adapter, so rows are changed in place and the
     * adapter is only notified.
     */
    ArrayList<FragmentMyReplyAttribute> attributes =new ArrayList<>();
    UniversalLoadingView mLoadingView;
    MyApplication myApplication;
    /**
     * Token map from the application; its access_token is placed in the Authorization header of
     * each request.
     */
    Map<String,String> mapToken;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragmentmymessagecontent,null);
        // The cast requires the application class to be MyApplication, otherwise
        // ClassCastException is thrown here.
        myApplication= (MyApplication)getActivity().getApplicationContext();
        mapToken=myApplication.getMapToken();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        init();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the return from the thread screen started by onItemClick,
        // reloads from page 0 so the list is rebuilt from the first page.
        page = 0;
        initData();
    }

    private void init() {
        listView = (PullToRefreshListView)view.findViewById(R.id.mymessagecontent_list);
        // BOTH enables pull-down (restart at page 0) and pull-up (next page) callbacks on this
        // fragment.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mLoadingView= (UniversalLoadingView) view.findViewById(R.id.mymessagecontentLoding);
        // The retry button resends the current page directly, leaving lodingft as it is.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                initData();
            }
        });
    }
    private void initData() {
        // When signed out only the login prompt shows, and lodingft is reopened so a later pull
        // can send a request.
        if(JudgeSignIn.judge(getContext()) == false) {
            PromptLogin.popUpLoding(getActivity());
            lodingft=true;
        }else {
            // The page is copied because a pull-down or onResume can reset page before the
            // response arrives; the copy alone decides whether the old rows are cleared.
            final int requestPage = page;
            StringRequest stringRequest=new StringRequest(
                    "https://api.vintners.example/api/forum/post/publishme?page="+page,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Any response hides the loading view and reopens lodingft before the
                            // body is parsed.
                            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                            lodingft=true;
                            Gson gson = new Gson();
                            MyReply myReply =gson.fromJson(s,MyReply.class);
                            MyReplyContent content = myReply.getContent();
                            ArrayList<MyReplyContents> contentses =content.getContent();
                            // A null or empty page shows a toast and leaves the rows untouched, so
                            // a page-0 response with no replies keeps the rows shown before; page
                            // is not stepped back here.
                            if(contentses== null || contentses.size()<=0){
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(),"没有数据了",Toast.LENGTH_LONG).show();
                                }
                            }else {
                                // Page 0 (first load, pull-down or a return to the screen)
                                // replaces the rows; later pages append to them.
                                if (requestPage == 0) {
                                    attributes.clear();
                                }
                                for (int i = 0; i < contentses.size(); i++) {
                                    // Each reply except the last in this page is compared by
                                    // thread id with the one after it; for tids 5, 5, 7 the flags
                                    // come out true, false, false.
                                    if (contentses.size() - 1 > i) {
                                        attributes.add(new FragmentMyReplyAttribute(
                                                contentses.get(i).getTid(),
                                                contentses.get(i).getFid(),
                                                judgeId("" + contentses.get(i).getTid(),
                                                        "" + contentses.get(i + 1).getTid()),
                                                contentses.get(i).getSubject(),
                                                Long.valueOf(contentses.get(i).getDateline()),
                                                contentses.get(i).getText(),
                                                contentses.get(i).getThread().getFname(),
                                                "" + contentses.get(i).getThread().getReplies(),
                                                contentses.get(i).getThread().getViews() + ""
                                        ));
                                    } else {
                                        // The last reply has no following entry in this page, so
                                        // its flag is false even when the next page starts with
                                        // the same thread.
                                        attributes.add(new FragmentMyReplyAttribute(
                                                contentses.get(i).getTid(),
                                                contentses.get(i).getFid(),
                                                false,
                                                contentses.get(i).getSubject(),
                                                Long.valueOf(contentses.get(i).getDateline()),
                                                contentses.get(i).getText(),
                                                contentses.get(i).getThread().getFname(),
                                                "" + contentses.get(i).getThread().getReplies(),
                                                contentses.get(i).getThread().getViews() + ""
                                        ));
                                    }
                                }
                                // The adapter is built once over attributes on the first non-empty
                                // response; later pages only notify it.
                                if (baseAdapter == null) {
                                    baseAdapter = new FragmentMyReplyAttributeBaseAdapter(getContext(),
                                            attributes);
                                    listView.setAdapter(baseAdapter);
                                } else {
                                    baseAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the retry state is shown and a pull-up step is undone, for
                    // example page 2 failing goes back to 1.
                    mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                    lodingft=true;
                    if(page>0) {
                        page--;
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The header value is "bearer " plus the stored access_token, or plus the word
                    // bearer when there is no token map.
                    Map<String,String> map=new HashMap<String, String>();
                    map.put("Authorization","bearer "+
                            (mapToken ==null?"bearer":mapToken.get("access_token")));
                    return map;
                }
            };
            // Requests go through the app-wide queue obtained from the Application.
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication())
                    .addToRequestQueue(stringRequest);
        }
    }

    /**
     * Returns true only when both ids are non-null, non-empty and equal as strings; with tids as
     * text, "12" and "12" give true, while "12" and "" give false.
     */
    private boolean judgeId(String id1,String id2){
        if(id1 ==null || id2 == null || id1.equals("") || id2.equals("")){
            return false;
        }
        if(id1.equals(id2)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True while no request is in flight. A pull-down made while it is false still resets page but
     * sends nothing; a pull-up made while it is false changes nothing.
     */
    boolean lodingft =true;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // page is reset before the check, so a pull-down during an in-flight request sends nothing
        // yet makes the next pull-up ask for page 1.
        page =0;
        if(lodingft) {
            lodingft=false;
            initData();
        }
        // The task runs on every pull so the pull indicator is always ended, whether or not a
        // request went out.
        new GetDataTask().execute();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(lodingft) {
            // page advances only when a request is actually sent, so a pull-up while one is in
            // flight skips no page.
            page++;
            lodingft=false;
            initData();
        }
        new GetDataTask().execute();
    }
    /**
     * Does no background work; onPostExecute ends the pull indicator on the UI thread right after
     * the pull, independent of the Volley response.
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
     // Rows are read at position-1, taking the clicked position as one ahead of the index in
     // attributes; the thread screen starts for a result with request code 0.
     ActivityForumDetailed_.intent(getActivity()).fname(
                attributes.get(position-1).getFname()).replies(
                attributes.get(position-1).getReplies()).views(
                attributes.get(position-1).getViews()).tid(
                attributes.get(position-1).getTid() + "").startForResult(0);
    }
}
