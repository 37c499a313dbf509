/*
 * Shows the signed-in user's favorited threads in a pull-to-refresh list, fetched page by page
 * over HTTP with Volley and parsed with Gson. onStart and a pull-down reset page to 0, and a
 * pull-up increments it. Each then calls initData, whose response replaces the rows when the
 * request was for page 0 and appends them for later pages. al_forumList (row models for the
 * adapter) and allContents (raw favorites) are cleared, appended and removed together, so index k
 * means the same favorite in both. A tap opens the thread detail. A long press asks for
 * confirmation, then calls CancelCollection.deleteCollection, whose callback removes that index
 * from both lists.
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
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FroumListAttributeBaseAdapter;
import com.example.lovec.vintners.entity.FroumListAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.collection.CollectionTid;
import com.example.lovec.vintners.json.collection.CollectionTidContent;
import com.example.lovec.vintners.json.collection.CollectionTidContentContent;
import com.example.lovec.vintners.method.CancelCollection;
import com.example.lovec.vintners.myinterface.CancelCollectionInterface;
import com.example.lovec.vintners.ui.ActivityForumDetailed_;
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

public class FragmentPost extends Fragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    FroumListAttributeBaseAdapter baseAdapter;
    View view;
    PullToRefreshListView listView;
    /**
     * Zero-based page index sent as the page query parameter; it is stepped back by one when a
     * later page comes back empty.
     */
    int page = 0;
    // 加载数据时的View
    UniversalLoadingView mLoadingView;
    /**
     * Row models shown by the adapter; list position p maps to index p - 1 here, because clicks
     * and long presses subtract one.
     */
    ArrayList<FroumListAttribute> al_forumList = new ArrayList<>();
    /**
     * Holds only the entries of the most recent response; allContents keeps the accumulated ones.
     */
    ArrayList<CollectionTidContentContent> contents;
    ArrayList<CollectionTidContentContent> allContents = new ArrayList<>();//all loaded favorites, aligned with al_forumList
    private boolean scrollFlag = true;
    Map<String, String> mapToken;
    MyApplication myApplication;
    /**
     * Starts true; a pull clears it when it starts a request.
     */
    boolean lodingft = true;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragmentmymessagecontent, null);

        //获取Application数据
        myApplication = (MyApplication) getActivity().getApplicationContext();

        //获取token
        mapToken = myApplication.getMapToken();
        // These enter and exit animations are used by the delete confirmation dialog.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        init();
        lodingft = true;
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Data is requested every time the fragment starts, reloading from the first page.
        page = 0;
        initData();
    }

    private void init()
    {
        listView = (PullToRefreshListView) view.findViewById(R.id.mymessagecontent_list);
        // BOTH turns on the pull-down callback (reload from page 0) and the pull-up callback (next
        // page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        // When the view is recreated, the adapter kept from earlier is reattached, so loaded rows
        // show before the new request returns.
        if (baseAdapter != null)
        {
            listView.setAdapter(baseAdapter);
        }
        // 加载数据时的View
        mLoadingView = (UniversalLoadingView) view.findViewById(R.id.mymessagecontentLoding);
        // Retrying from the error view reuses whatever page value is current.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner()
        {
            @Override
            public void reload()
            {
                initData();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initData()
    {
        // Without sign-in, no request is sent; lodingft is reset so a later pull can try again.
        if (!JudgeSignIn.judge(getContext()))
        {
            PromptLogin.popUpLoding(getActivity());
            lodingft = true;
        } else
        {
            // The full loading view is shown only for the first page; later pages rely on the pull
            // indicator.
            if (page < 1)
            {
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);//开始加载
            }
            // Captures the page at send time, because another pull can change page before this
            // response arrives.
            final int requestPage = page;
            StringRequest requestpos = new StringRequest("https://api.winetrade.example/api/favorite/list?idtype=tid&page=" + page, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                    lodingft = true;
                    Gson gson = new Gson();
                    CollectionTid collectionTid = gson.fromJson(String.valueOf(response), CollectionTid.class);
                    CollectionTidContent tidContent = collectionTid.getContent();
                    contents = tidContent.getContent();
                    // An empty page 0 clears the list; an empty later page rolls the page counter back.
                    if (contents.size() == 0)
                    {
                        if (requestPage == 0)
                        {
                            al_forumList.clear();
                            allContents.clear();
                            if (baseAdapter != null)
                            {
                                baseAdapter.notifyDataSetChanged();
                            }
                        } else if (page == requestPage)
                        {
                            page--;
                        }
                    }
                    if (contents.size() > 0)
                    {
                        if (al_forumList == null)
                        {
                            al_forumList = new ArrayList<>();
                        }
                        // A page 0 response replaces both lists instead of appending to them.
                        if (requestPage == 0)
                        {
                            al_forumList.clear();
                            allContents.clear();
                        }
                        // Row count before appending, compared after the loop to see whether this
                        // page added rows.
                        int listSize = al_forumList.size();
                        for (int i = 0; i < contents.size(); i++)
                        {
                            // A favorite without a cover picture gets an empty image path.
                            if (contents.get(i).getContent().getCoverPic() == null)
                                al_forumList.add(new FroumListAttribute("", contents.get(i).getContent().getSubject(), contents.get(i).getContent().getFname(), contents.get(i).getContent().getReplies() + "", contents.get(i).getContent().getTid() + "", contents.get(i).getContent().getViews()));
                            else
                                al_forumList.add(new FroumListAttribute(contents.get(i).getContent().getCoverPic().getAttachment(), contents.get(i).getContent().getSubject(), contents.get(i).getContent().getFname(), contents.get(i).getContent().getReplies() + "", contents.get(i).getContent().getTid() + "", contents.get(i).getContent().getViews()));
                        }
                        // Appended in the same order as the rows just added, which keeps both
                        // lists index-aligned.
                        allContents.addAll(contents);
                        if (al_forumList.size() > 0)
                        {
                        }
                        // The adapter is created on the first non-empty response and only notified
                        // after that.
                        if (baseAdapter == null)
                        {
                            baseAdapter = new FroumListAttributeBaseAdapter(getActivity(), al_forumList);
                            listView.setAdapter(baseAdapter);
                        } else
                        {
                            baseAdapter.notifyDataSetChanged();
                        }
                        if (listSize >= al_forumList.size() && page > 0)
                        {
                            page--;
                        }
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    Map<String, String> map = new HashMap<>();
                    // Sends "bearer <access_token>"; when mapToken is null, the literal word
                    // bearer takes the token's place.
                    map.put("Authorization", "bearer " + (mapToken == null ? "bearer" : mapToken.get("access_token")));
                    return map;
                }
            };
            // The request goes through one shared queue built on the application context.
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(requestpos);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        scrollFlag = true;
        // lodingft lets only one request start per pull. It is set back to true when a response
        // arrives or no request is sent, not on error.
        if (lodingft)
        {
            // Resetting to page 0 makes the response replace the list.
            page = 0;
            lodingft = false;
            initData();
        }
        // Runs whether or not a request was started, so the pull indicator is closed either way.
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        scrollFlag = false;
        if (lodingft)
        {
            // Example: after page 0 has loaded, the first pull-up requests page 1.
            page++;
            lodingft = false;
            initData();
        }
        new GetDataTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {

        // Position 0 is ignored; other positions map to al_forumList index i - 1.
        if (i == 0)
        {

        } else
        {
            FroumListAttribute attribute = al_forumList.get(i - 1);
            ActivityForumDetailed_.intent(getActivity()).fname(attribute.getForumTitle()).replies("" + attribute.getForumComment()).tid("" + attribute.getForumId()).views("" + attribute.getViews()).start();
        }

    }

    /**
     * Stores the long-pressed list position so the dialog's confirm listener can read it later.
     */
    int position = 0;
    String favid = "";

    //item长按事件
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id)
    {
        position = i;
        final NormalDialog dialog = new NormalDialog(getActivity());
        (((((((dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5))
                .content("\u662f\u5426\u5220\u9664\u8be5\u6761\u6536\u85cf\u7684\u4fe1\u606f?")
                .contentGravity(Gravity.CENTER))
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222")))
                .btnTextSize(15.5f, 15.5f))
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B")))
                .widthScale(0.85f))
                .showAnim(bas_in)
                .dismissAnim(bas_out))
                .show();

        // The first listener only dismisses the dialog; the second deletes the favorite and then
        // dismisses it.
        dialog.setOnBtnClickL(
                new OnBtnClickL()
                {
                    @Override
                    public void onBtnClick()
                    {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL()
                {
                    @Override
                    public void onBtnClick()
                    {
                        // position - 1 turns the list position into the list index. That index and
                        // the tag 1 are passed to deleteCollection and come back through
                        // cancelCollectionInterface, which removes the row.
                        CancelCollection.deleteCollection(getActivity(), allContents.get(position - 1).getFavid() + "", mapToken.get("access_token"), position - 1, 1, cancelCollectionInterface);
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long press, so the normal item click does not fire
        // afterwards.
        return true;

    }

    /**
     * Receives the delete result. Rows are removed only when the tag is 1 and ft is true; ie is
     * the index that was passed in.
     */
    CancelCollectionInterface cancelCollectionInterface = new CancelCollectionInterface()
    {
        @Override
        public void deleteCollectionItme(boolean ft, int ie, int id)
        {
            int position = ie;
            if (1 == id)
            {
                if (ft)
                {
                    // Both lists drop the same index so they stay aligned before the adapter is
                    // refreshed.
                    al_forumList.remove(position);
                    allContents.remove(position);
                    baseAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Does no background work and returns null; it exists so that onRefreshComplete runs on the UI
     * thread after the background step.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<FroumListAttribute>>
    {
        @Override
        protected ArrayList<FroumListAttribute> doInBackground(Void... params)
        {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<FroumListAttribute> result)
        {

            // Ends the pull-to-refresh animation started by either pull direction.
            listView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
