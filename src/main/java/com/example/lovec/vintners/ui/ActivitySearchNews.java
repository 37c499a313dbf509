/*
 * Searches news or forum posts by the typed keyword and shows the results in a pull-to-refresh
 * list. onResume builds the base URL from the intent's "type" and "catid". The keyboard send or
 * Enter action, pull-down and pull-up each set page and call initData, which queues a Volley
 * request. newsSearch or forumSearch then parses the response with Gson into the list behind the
 * adapter. Tapping a row marks it and opens the matching detail screen, and onActivityResult
 * clears againLodingft, which blocks requests until onResume sets it again.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ForumClassificationListAttributeAdapter;
import com.example.lovec.vintners.adapter.news.NewsPageListAttributeBaseAdapter;
import com.example.lovec.vintners.entity.ForumClassificationListAttribute;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.search.SearchForum;
import com.example.lovec.vintners.json.search.SearchForumContent;
import com.example.lovec.vintners.json.search.SearchForumContents;
import com.example.lovec.vintners.json.search.SearchNews;
import com.example.lovec.vintners.json.search.SearchNewsContent;
import com.example.lovec.vintners.json.search.SearchNewsContents;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ActivitySearchNews extends Activity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    Context context;
    EditText et_Content;
    TextView tv_Cancel;
    PullToRefreshListView listView;
    /**
     * Zero-based page index appended as "&page=N"; 0 means a fresh search, which clears the list
     * on success and shows the loading HUD, while higher values append rows.
     */
    int page = 0;
    String url;
    String catid;
    String keyword;
    String type;
    /**
     * Rows for news results, handed to baseAdapter when it is first created; later pages are added
     * here and the adapter is only notified.
     */
    ArrayList<NewsPageListAttribute> al_newsList = new ArrayList<NewsPageListAttribute>();
    NewsPageListAttributeBaseAdapter baseAdapter;
    ArrayList<ForumClassificationListAttribute> listAttributes = new ArrayList<ForumClassificationListAttribute>();
    ForumClassificationListAttributeAdapter forumBaseAdapter;
    /**
     * Gate checked by initData; only onActivityResult clears it and only onResume sets it back.
     */
    boolean againLodingft = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activitysearchnews);
        context = this;
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent must carry "type". Any value other than "news" selects forum search. The URL
        // ends in "&keyword=" because the encoded trimmed query and "&page=N" are appended directly. For
        // example, "wine" on page 2 gives url + "wine&page=2". A board's search also sends its
        // "catid", which keeps the search to that board.
        type = getIntent().getStringExtra("type");
        catid = getIntent().getStringExtra("catid");
        // A return from the news detail cleared againLodingft; the user's next search, refresh or
        // load-more is sent again.
        againLodingft = true;
        if (type.equals("news"))
            url = HttpUrl.Search + "?type=news" + "&keyword=";
        else
            url = HttpUrl.Search + "?type=forum" + (catid == null ? "" : "&catid=" + catid) + "&keyword=";
    }

    private void init() {
        et_Content = (EditText) findViewById(R.id.searchEditText);
        et_Content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME send action passes a null event, so the event is checked before reading
                // its key code; either path restarts the search at page 0.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 0;
                    initData();
                    handled = true;
                }
                return handled;
            }
        });
        tv_Cancel = (TextView) findViewById(R.id.searchCancel);
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.searchList);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(ActivitySearchNews.this);
        listView.setOnItemClickListener(ActivitySearchNews.this);

    }

    private void initData() {
        // Nothing is sent for blank or whitespace-only text, or while againLodingft is cleared by
        // a returning detail screen, until the screen resumes.
        if (againLodingft && !TextUtils.isEmpty(et_Content.getText()) && et_Content.getText().toString().trim().length() > 0) {
            // The blocking HUD is shown only for a fresh search, so loading more rows at the
            // bottom does not cover the list.
            if (page == 0)
                SVProgressHUD.showWithStatus(context, "加载中...");
            Log.e("error", "urlSearch=" + url + et_Content.getText().toString() + "&page=" + page);
            // The trimmed text is escaped with Uri.encode before being joined to the base URL, so
            // "red wine" on page 0 is sent as url + "red%20wine&page=0".
            StringRequest requestChat = new StringRequest(url + Uri.encode(et_Content.getText().toString().trim()) + "&page=" + page, new Response.Listener<String>() {
                @SuppressWarnings("unused")
                @Override
                public void onResponse(String response) {
                    // The HUD is dismissed on both success and error, whichever page was
                    // requested.
                    SVProgressHUD.dismiss(context);
                    if ("news".equals(type)) {
                        newsSearch(response);
                    } else {
                        forumSearch(response);
                    }
                }
            }, new Response.ErrorListener() {
                @SuppressWarnings("unused")
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    SVProgressHUD.dismiss(context);
                    // Stepping page back means the next pull-up asks for the failed page again
                    // instead of skipping it.
                    page--;
                }
            });
            // Requests go through one shared queue obtained with the application context rather
            // than the activity.
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(requestChat);
        } else if (page > 0) {
            page--;
        }
    }

    /**
     * Parses a news response; only a msg of "OK" changes the list, and the size recorded after any
     * clear shows whether this page added rows.
     */
    private void newsSearch(String chatss) {
        Gson mgson = new Gson();
        SearchNews search = mgson.fromJson(chatss, SearchNews.class);
        SearchNewsContent content = search.getContent();
        int listSize;
        if ("OK".equals(search.getMsg())) {
            if (page == 0)
                al_newsList.clear();
            ArrayList<SearchNewsContents> al_content = content.getContent();
            listSize = al_newsList.size();
            for (int i = 0; i < al_content.size(); i++) {
                al_newsList.add(new NewsPageListAttribute("" + al_content.get(i).getId(), al_content.get(i).getTitle(), al_content.get(i).getCatId(),
                        al_content.get(i).getCatName(), al_content.get(i).getPic(), al_content.get(i).getArticleCount().getViewnum() + "次",
                        al_content.get(i).getArticleCount().getCommentnum() + "次", al_content.get(i).isImage(),
                        al_content.get(i).getAttachments(), false));
            }
            // The adapter is created and attached on the first successful response and merely
            // notified afterwards, so it keeps working on the same list.
            if (baseAdapter == null) {
                baseAdapter = new NewsPageListAttributeBaseAdapter(context, al_newsList);
                listView.setAdapter(baseAdapter);
            } else
                baseAdapter.notifyDataSetChanged();

            // A later page that added nothing means there are no more results; with 20 rows shown
            // and page 2 empty, page goes back to 1 so the next pull-up retries page 2.
            if (listSize == al_newsList.size() && page > 0) {
                page--;
                return;
            }
        } else {
            // A non-OK message leaves the list untouched and, on a later page, undoes the
            // pull-up's increment.
            if (page > 0)
                page--;
            return;
        }
    }

    /**
     * Forum counterpart of newsSearch with the same clear, append, adapter and page rules, but
     * filling listAttributes and forumBaseAdapter.
     */
    private void forumSearch(String chatss) {
        Gson mgson = new Gson();
        SearchForum search = mgson.fromJson(chatss, SearchForum.class);
        SearchForumContent content = search.getContent();
        int listSize;
        if ("OK".equals(search.getMsg())) {
            ArrayList<SearchForumContents> al_content = content.getContent();
            if (listAttributes == null)
                listAttributes = new ArrayList<ForumClassificationListAttribute>();
            if (page == 0)
                listAttributes.clear();
            listSize = listAttributes.size();
            // Numeric ids, replies and views are turned into strings with "" + because the row
            // entity takes them as text, while lastpost is passed as a Long.
            for (int i = 0; i < al_content.size(); i++) {
                listAttributes.add(new ForumClassificationListAttribute("" + al_content.get(i).getFid(),"" + al_content.get(i).getTid(),al_content.get(i).getAuthor(),al_content.get(i).getSubject(),
                        ""+al_content.get(i).getReplies(),Long.valueOf(al_content.get(i).getLastpost()),al_content.get(i).isDigest(),""+al_content.get(i).getViews(),al_content.get(i).isStickreply(),false));
            }
            if (forumBaseAdapter == null) {
                forumBaseAdapter = new ForumClassificationListAttributeAdapter(context, listAttributes);
                listView.setAdapter(forumBaseAdapter);
            } else
                forumBaseAdapter.notifyDataSetChanged();

            if (listSize == listAttributes.size() && page > 0) {
                page--;
                return;
            }
        } else {
            if (page > 0)
                page--;
            return;
        }
    }

    /**
     * The list's first position is its header row, so row position 1 maps to index 0. The tapped
     * entry is replaced with a copy whose last flag is true, and the adapter is notified so the
     * row redraws before the detail screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("news".equals(type)) {
            NewsPageListAttribute listAttribute = al_newsList.get(position - 1);
            al_newsList.set(position - 1, new NewsPageListAttribute(listAttribute.getId(), listAttribute.getTitle(),
                    listAttribute.getCatId(), listAttribute.getCatName(), listAttribute.getPic(), listAttribute.getViewnum(),
                    listAttribute.getCommentnum(), listAttribute.isImage(), listAttribute.getAttachments(), true));
            baseAdapter.notifyDataSetChanged();
            // This is started for a result, so returning from it clears againLodingft until the
            // screen resumes. The forum detail below uses start() and does not.
            ActivityNewsDetailed_.intent(context).id(listAttribute.getId()).titles(listAttribute.getTitle()).title("酒商新闻").
                    imgs(listAttribute.getPic()).url(HttpUrl.NewsDetails + listAttribute.getId() + ".html").
                    startForResult(0);
        } else {
            //点击之后变样式
            ForumClassificationListAttribute listAttribute = listAttributes.get(position - 1);
            listAttributes.set(position - 1, new ForumClassificationListAttribute("" + listAttribute.getFid(), "" + listAttribute.getTid(), listAttribute.getFname(),
                    listAttribute.getSubject(), "" + listAttribute.getReplies(),
                    listAttribute.getLastpost(), listAttribute.isDigest(), "" + listAttribute.getViews(), listAttribute.isStickreply(), true));
            forumBaseAdapter.notifyDataSetChanged();
            //获取到帖子的标题 回复数 tid
            ActivityForumDetailed_.intent(this).fname(listAttribute.getSubject()).replies("" + listAttribute.getReplies()).
                    tid("" + listAttribute.getTid()).views("" + listAttribute.getViews()).start();
        }
    }

    /**
     * Starts again from page 0. The task stops the refresh indicator after its empty background
     * step, not when the Volley response arrives.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 0;
        initData();
        if ("news".equals(type))
            new GetDataTaskN().execute();
        else
            new GetDataTaskF().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the next page; initData steps page back if it sends nothing, and the result
        // handlers do so if that page fails or adds no rows.
        page++;
        initData();
        if ("news".equals(type))
            new GetDataTaskN().execute();
        else
            new GetDataTaskF().execute();
    }

    //酒商新闻详情界面回来时判断是否重新获取
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the news detail clears the flag, whatever its request or result code.
        againLodingft = false;
    }

    /**
     * Does no work in the background and returns null; its only effect is calling
     * onRefreshComplete on the main thread after the background step, ending the pull animation.
     */
    private class GetDataTaskN extends AsyncTask<Void, Void, ArrayList<NewsPageListAttribute>> {

        @Override
        protected ArrayList<NewsPageListAttribute> doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<NewsPageListAttribute> arrayList) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Same as GetDataTaskN and differs only in its result type; the forum branch of each refresh
     * callback uses it.
     */
    private class GetDataTaskF extends AsyncTask<Void, Void, ArrayList<ForumClassificationListAttribute>> {

        @Override
        protected ArrayList<ForumClassificationListAttribute> doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ForumClassificationListAttribute> arrayList) {
            listView.onRefreshComplete();
        }
    }
}
