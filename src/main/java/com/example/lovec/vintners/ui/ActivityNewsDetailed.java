/*
 * Shows one news article: a WebView with the article's HTML sits as the header of an
 * XRecyclerView, and rows under it hold related news and comments. After the views are set up, the
 * article details are fetched, then related news, then comment page 0; later pages load on scroll.
 * Each @Background fetch hands its result to a @UiThread method, which changes the shared row list
 * and the adapter's data. When the page finishes loading after a pull-to-refresh, all rows are
 * cleared and the same chain runs again. Signed-in users can collect, share and post comments; a
 * posted comment is added locally as a new last row.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.userInfo.UserInformation;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.news.NewsDateilsAdapter;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.entity.news.NewsDetailsType;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.newlist.NewsComment;
import com.example.lovec.vintners.json.newlist.NewsUserComment;
import com.example.lovec.vintners.json.newsdetails.NewsDateils;
import com.example.lovec.vintners.json.relevant.NewsRelevant;
import com.example.lovec.vintners.method.SubmitCollection;
import com.example.lovec.vintners.myinterface.CollectionInterface;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.MyException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_news_detailed)
public class ActivityNewsDetailed extends Activity implements XRecyclerView.LoadingListener {
    MyApplication myApplication;
    Context context;
    @ViewById(R.id.UniversalLoadingView)
    UniversalLoadingView mLoadingView;
    NewsDateilsAdapter adapter; //新闻详情适配器
    ArrayList<NewsComment> newsComments = new ArrayList<>(); //新闻评论集合
    ArrayList<NewsPageListAttribute> al_newsList = new ArrayList<>(); //相关新闻集合
    /**
     * Row model for the adapter, built as NewsDetailsType(type, index, title): 5 is the first row,
     * 1 is a section header, 2 points at al_newsList[index] and 3 points at newsComments[index].
     */
    ArrayList<NewsDetailsType> typeArrayList = new ArrayList<>(); // 新闻详情类型集合
    ArrayList<NewsUserComment> userComments = new ArrayList<>(); //用户评论集合

    /**
     * Can also be filled in by initViews from the "id" query parameter of the launching Intent's
     * data URI.
     */
    @Extra
    String id; //新闻id
    @Extra
    String title; //新闻标题
    @Extra
    String titles;
    @Extra
    String imgs;
    @Extra
    String url;
    @ViewById(R.id.news_comment_more)
    TextView news_comment_more; //查看更多评论
    WebView webView; //展示新闻详情
    @ViewById(R.id.XRecyclerView)
    XRecyclerView xRecyclerView;

    /**
     * Stored login data; accessToken().getOr("") gives an empty token when none is stored.
     */
    @Pref
    Token_ token;

    @ViewById(R.id.myNavigation1Collection)
    ImageButton ib_collection;

    @ViewById(R.id.myNavigation1Title)
    TextView tv_title;

    @ViewById(R.id.mybottomnavigation_Number)
    TextView tv_commentNum;

    @RestService
    RestClient restClient;

    @Click(R.id.mybottomnavigation_Back)
    void back() {
        finish();
    }
    @Click(R.id.mybottomnavigation_Comment)
    void comment(){

    }


    @AfterViews
    void initViews() {
        Intent i_getvalue = getIntent();
        // Deep-link path: with no usable extra, the id comes from the data URI. If there is no URI
        // either, id keeps its extra value.
        if (id == null || id.equals("")) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                id = uri.getQueryParameter("id");
            }
        }
        myApplication = (MyApplication) getApplicationContext();
        context = this;
        if (title != null) {
            tv_title.setText(title);
        }
        // Inflated with no parent so it can be added as the list's header view further down.
        webView = (WebView) LayoutInflater.from(this).inflate(R.layout.news_detailed_web_item, null);
        // LayoutAlgorithm.TEXT_AUTOSIZING exists only from API 19, so older devices get NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING); // 设置网页自适应
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// Android 5.0系统中默认不允许HTTP和HTTPS混合使用
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        webView.getSettings().setJavaScriptEnabled(true); // 启用js
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBlockNetworkImage(false);
        // The same URL is built in onRefresh and refreshNews, so all three must change together.
        webView.loadUrl("https://api.wine-news.example/html/article/"+Uri.encode(id)+".html?form=android");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        xRecyclerView.setLoadingListener(this);
        // Any scroll hides the "more comments" label. A change of scroll state also starts a
        // fade-out and keeps its handle in rope.
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                news_comment_more.setVisibility(View.GONE);
                rope = YoYo.with(Techniques.FadeOutUp).duration(800).playOn(news_comment_more);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                news_comment_more.setVisibility(View.GONE);
            }
        });
        xRecyclerView.addHeaderView(webView);
        // Always the first row. onRefresh adds it again after clearing the rows.
        typeArrayList.add(new NewsDetailsType(5, 0, ""));
        adapter = new NewsDateilsAdapter(typeArrayList, this);
        xRecyclerView.setAdapter(adapter);
        // The loading view's reload button goes through onRefresh, so the page reloads and every
        // row is rebuilt once it completes.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                onRefresh();
            }
        });
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);

        // Returning true without loading anything keeps the WebView on the article when a link in
        // the page is tapped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This first client only hides the loading view and marks fts true. onRefresh
                // later replaces it with a client that also rebuilds the rows.
                if (newProgress == 100) {
                    mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                    fts = true;
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        getNewsContent();
        // The list is empty on a first start, so related news is fetched here. That fetch then
        // requests comment page 0.
        if (al_newsList == null || al_newsList.size() <= 0) {
            getRelevant(id);
        }
    }

    /**
     * Callback for SubmitCollection: true shows the yellow collected icon and false shows the gray
     * one.
     */
    CollectionInterface collectionInterface = new CollectionInterface() {
        @Override
        public void collection(boolean ft) {
            if (ft) {
                ib_collection.setImageResource(R.mipmap.sc_yellow);
            } else {
                ib_collection.setImageResource(R.mipmap.collection_gray);
            }
        }
    };

    //查询新闻详情
    void getNewsContent() {
        // Signed-out users get the anonymous details request and a gray icon. Signed-in users send
        // the bearer token, and their response includes the fav flag.
        if (!JudgeSignIn.judge(this)) {
            ib_collection.setImageResource(R.mipmap.collection_gray);
            initData(id);
        } else {
            restClient.setBearerAuth(token.accessToken().getOr(""));
            initDatas(id);
        }
    }

    @Click(R.id.mybottomnavigation_Collection)
    void clivkCollection() {
        // titles is the extra value until refreshContent replaces it with the title from the
        // server.
        if (JudgeSignIn.judge(this)) {
            //收藏方法
            SubmitCollection.myCollection(this, id, titles, "aid", collectionInterface);
        } else {
            PromptLogin.popUpLoding(this);
        }
    }

    @Click(R.id.mybottomnavigation_Content)
    void clickContent() {
        if (JudgeSignIn.judge(this)) {
            showDialog(id);
        } else {
            PromptLogin.popUpLoding(this);
        }
    }

    @Click(R.id.mybottomnavigation_Share)
    void clickShare() {
        // titles and imgs may already hold server values from refreshContent. url always comes
        // from the extra.
        if (JudgeSignIn.judge(this)) {
            Intent intent = new Intent(this,ShareSelectPicPopupWindow.class);
            intent.putExtra("withTitle",titles);
            intent.putExtra("withTargetUrl",url);
            intent.putExtra("image",imgs);
            startActivityForResult(intent,0);
        } else {
            PromptLogin.popUpLoding(this);
        }
    }

    // 查询新闻详情
    @Background
    void initDatas(String id) {
        try {
            // If the authenticated request fails and MyException.exception accepts the error, the
            // anonymous request is tried next. Any other error shows the failed state.
            NewsDateils dateils = restClient.getNewsContents(id);
            refreshContent(dateils);
        } catch (Exception e) {
            e.printStackTrace();
            if (MyException.exception(e)) {
                initData(id);
            } else {
                refreshContent(null);
            }

        }
    }

    @Background
    void initData(String id) {
        try {
            // Anonymous request. Any failure ends in refreshContent(null), which shows the failed
            // state.
            NewsDateils dateils = restClient.getNewsContent(id);
            refreshContent(dateils);
        } catch (Exception e) {
            e.printStackTrace();
            refreshContent(null);
        }
    }


    @UiThread
    void refreshContent(NewsDateils dateils) {
        // Only a null result changes the loading view. A response with a msg other than "OK"
        // leaves the screen as it is.
        if (dateils != null) {

            if ("OK".equals(dateils.getMsg())) {
                // The comment count gets the "人" suffix, so 12 is shown as "12人".
                tv_commentNum.setText(dateils.getContent().getArticleCount().getCommentnum() + "人");
                if (dateils.getContent().getFav()) {
                    ib_collection.setImageResource(R.mipmap.sc_yellow);
                    // Marks the article as already collected.
                    stringArrayList.add("0");
                }
                titles = dateils.getContent().getTitle();
                title = dateils.getContent().getTitle();
                imgs = dateils.getContent().getPic();
            }
        } else {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }

    }

    //查询相关新闻
    @Background
    void getRelevant(String id) {
        try {
            NewsRelevant newsRelevant = restClient.getRelevant(id);
            relevant(newsRelevant);
        } catch (Exception e) {
            e.printStackTrace();
            relevant(null);
        }
    }

    @UiThread
    void relevant(NewsRelevant newsRelevant) { //添加相关新闻数据
        // Stops the pull-refresh indicator, because this is the first step that completes after a
        // refresh.
        xRecyclerView.refreshComplete();//结束刷新

        if (newsRelevant != null) {
            if (al_newsList != null && al_newsList.size() > 0)
                al_newsList.clear();
            // If a related-news header is already present, the method returns here without adding
            // rows or requesting comments.
            for (NewsDetailsType newsDetailsType : typeArrayList) {
                if (newsDetailsType.getType() == 1 && newsDetailsType.getTitle().equals("相关新闻")) {
                    return;
                }
            }
            // Example: three related items give the rows [5, 1 "相关新闻", 2/0, 2/1, 2/2].
            if (newsRelevant.getContent().size() > 0) {
                typeArrayList.add(new NewsDetailsType(1, 0, "相关新闻"));
            }
            for (int i = 0; i < newsRelevant.getContent().size(); i++) {
                al_newsList.add(new NewsPageListAttribute("" + newsRelevant.getContent().get(i).getId(),
                        newsRelevant.getContent().get(i).getTitle(),
                        newsRelevant.getContent().get(i).getCatld(),
                        newsRelevant.getContent().get(i).getCatName(),
                        newsRelevant.getContent().get(i).getPic(),
                        newsRelevant.getContent().get(i).getArticleCount().getViewnum()+"次",
                        newsRelevant.getContent().get(i).getArticleCount().getCommentnum()+"次",
                        newsRelevant.getContent().get(i).isImage(),
                        newsRelevant.getContent().get(i).getAttachments(),
                        false,
                        newsRelevant.getContent().get(i).getArticleCount().getAid()+""));
                typeArrayList.add(new NewsDetailsType(2, i, ""));
            }
            if (al_newsList.size() > 0) {
                adapter.setArrayList(al_newsList);
                adapter.notifyDataSetChanged();
            }
            // Requests comments for the current page, which onRefresh resets to 0, as a refresh
            // (ft true).
            getNewsComment(id, page, true);
        } else {
            // The empty state is shown only while the page is still loading; after that the
            // article itself is already on screen.
            if (webView.getProgress() < 100) {
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);
            }
            getNewsComment(id, page, true); //查询新闻评论
        }

    }

    //查询新闻评论
    @Background
    void getNewsComment(String id, Integer page, Boolean ft) {
        try {
            if (JudgeSignIn.judge(getApplicationContext())) {
                restClient.setBearerAuth(token.accessToken().getOr(""));
                // The comment request uses the token when the user is signed in, so the response
                // can carry data for that user. Both results are flattened by commentSort.
                refreshComment(commentSort(restClient.getCommentArticleAuth(id, page)), ft);
            } else {
                refreshComment(commentSort(restClient.getCommentArticle(id, page)), ft);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Passing a null result completes refresh/load-more, rolls back a load-more page and
            // shows the failed state.
            refreshComment(null, ft);
        }
    }

    /**
     * Keeps the top-level comments in their order, but replaces each one's replies with one flat
     * list of all nested replies. A null result or content throws here, inside getNewsComment's
     * try, so it ends as refreshComment(null).
     */
    Result<Page<NewsComment>> commentSort(Result<Page<NewsComment>> result) {
        ArrayList<NewsComment> arrayList = result.getContent().getContent();
        ArrayList<NewsComment> arrayLists = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            arrayLists.add(arrayList.get(i));
            ArrayList<NewsComment> userComments = new ArrayList<>();
            if (arrayList.get(i).getComments() != null) {
                userComments.addAll(getCommentsList(arrayList.get(i).getComments())); //拿出里层的所有用户评论

            }
            arrayLists.get(i).setComments(userComments);
        }
        result.getContent().setContent(arrayLists);
        return result;
    }

    /**
     * Depth-first, pre-order: each reply comes before its own replies. For A → [B → [C], D], the
     * result is [B, C, D]. Nested replies keep their own child lists.
     */
    ArrayList<NewsComment> getCommentsList(ArrayList<NewsComment> userComments) {
        ArrayList<NewsComment> list = new ArrayList<>();
        for (int j = 0; j < userComments.size(); j++) {
            list.add(userComments.get(j));
            if (userComments.get(j).getComments() != null && userComments.get(j).getComments().size() > 0) {
                list.addAll(getCommentsList(userComments.get(j).getComments()));
            }
        }
        return list;
    }

    //查询评论
    @UiThread
    void refreshComment(Result<Page<NewsComment>> result, Boolean ft) { //添加新闻评论

        // ft true means a pull refresh and false means load-more. Each ends its own indicator.
        if (ft != null) {
            if (ft) {
                xRecyclerView.refreshComplete();
            } else {
                xRecyclerView.loadMoreComplete();
            }
            if (result != null) {
                if (result.getErrCode() == 0) {
                    if (result.getContent() != null && result.getContent().getContent() != null && result.getContent().getContent().size() > 0) {
                        // This page's comments are appended to newsComments. The type-3 rows added
                        // below index into it from where this page starts.
                        int start = newsComments.size();
                        newsComments.addAll(result.getContent().getContent());
                        adapter.setNewsComments(newsComments);

                        // The "新闻评论" header is added only for page 0. Example: page 0 with 10
                        // comments adds the header and rows 3/0..3/9; page 1 with 5 adds rows
                        // 3/10..3/14.
                        if (this.page == 0) { //添加评论头部
                            typeArrayList.add(new NewsDetailsType(1, 0, "新闻评论"));
                        }
                        for (int i = 0; i < result.getContent().getContent().size(); i++) {
                            typeArrayList.add(new NewsDetailsType(3, start + i, ""));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Only a failed load-more undoes onLoadMore's page++. A non-zero errCode or an
                // empty page leaves page advanced and adds nothing.
                if (this.page >= 1) {
                    if (!ft) {
                        this.page--;
                    }
                }
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
            }
        } else {
            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        }
    }

    //查看更多评论
    @Click(R.id.news_comment_more)
    void onClickMorea() {
        // Opens the full comment list for this article through the generated intent builder.
        ActivityNewsComment_.intent(context).id(id).start();
    }


    /**
     * Handle to the latest fade-out animation of the "more comments" label.
     */
    private YoYo.YoYoString rope;

    @Override
    public void onRefresh() {

        // Reset before the reload so the comment request chained from relevant asks for page 0.
        page = 0;
        webView.loadUrl("https://api.wine-news.example/html/article/"+Uri.encode(id)+".html?form=android");
        // Same link-blocking client as in initViews, set again together with the new chrome
        // client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // This replaces the client set in initViews. From now on, every load that reaches 100%
        // (including reloads in onPause) clears the rows, re-adds the seed row and refetches
        // related news, which in turn fetches comment page 0. The loading view is also hidden
        // here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                    xRecyclerView.refreshComplete();
                    page = 0;
                    // Clearing the rows first lets relevant's duplicate-header check pass and
                    // makes new comment indexes start at 0. Clearing newsComments does the same
                    // for refreshComment's start offset.
                    typeArrayList.clear();
                    adapter.clearNewsComments();
                    newsComments.clear();
                    adapter.clearArrayList();
                    typeArrayList.add(new NewsDetailsType(5, 0, ""));
                    getRelevant(id);
                    adapter.notifyDataSetChanged();
                    fts = false;
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Page is advanced before the request. A request that throws rolls it back.
        page++;
        // On a request failure refreshComment gets ft false and rolls page back.
        getNewsComment(id, page, false); //查询新闻评论
    }

    /**
     * Switches to another article: sets id, loads its page, then onRefresh loads it again and
     * rebuilds all rows for the new id once loading completes.
     */
    public void refreshNews(NewsPageListAttribute attributes) {
        id = attributes.getId();
        webView.loadUrl("https://api.wine-news.example/html/article/"+Uri.encode(id)+".html?form=android");
        onRefresh();
    }

    /**
     * Zero-based comment page index, shared by onLoadMore, onRefresh, relevant and refreshComment.
     */
    Integer page = 0;
    ArrayList<String> stringArrayList = new ArrayList<>(); //0：收藏过
    /**
     * Set true by initViews' chrome client and false by onRefresh's when a load completes.
     */
    Boolean fts = false;

    //新闻评论对话框
    public void showDialog(String aid) {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View widnow = LayoutInflater.from(this).inflate(R.layout.popu_bottom_dialog, null);
        TextView close = (TextView) widnow.findViewById(R.id.selectpicpopupwindow_Close);
        TextView send = (TextView) widnow.findViewById(R.id.selectpicpopupwindow_Send);
        final EditText content = (EditText) widnow.findViewById(R.id.selectpicpopupwindow_Content);
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the dialog open. Valid input is
                // submitted, and the dialog closes without waiting for the result.
                if (JudgmentContent.judgeEditTextContent(content)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", aid);
                    map.put("idtype", "aid");
                    map.put("message", content.getText().toString().trim());
                    submitComments(map);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setContentView(widnow);
        dialog.show();
    }

    @Background
    void submitComments(HashMap<String, String> map) {
        try {
            // Always sends the stored token, because the dialog only opens for signed-in users.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            // The message is passed along so the new comment can be shown without fetching
            // comments again.
            refresh(restClient.submitComment(map), map.get("message"));
        } catch (Exception e) {
            e.printStackTrace();
            refresh(null, map.get("message"));
        }
    }




    @UiThread
    void refresh(Result<String> result, String message) {
        // Any non-null result counts as posted: its msg is shown and a local comment is appended.
        if (result != null) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            NewsComment newsUserComment = new NewsComment();
            newsUserComment.setSupport(0);
            // Seconds, not milliseconds: 5,000 ms becomes 5.
            newsUserComment.setDateline(System.currentTimeMillis() / 1000);
            newsUserComment.setMessage(message);
            newsUserComment.setMySupport(false);
            newsUserComment.setUsername(UserInformation.getInstance().getUserInformationContent().getUsername());
            newsComments.add(newsUserComment);
            adapter.addNewsComments(newsUserComment);
            // The first comment also needs the section header. Example: with 4 comments already
            // shown, the new one becomes index 4 and row 3/4. With none, rows 1 "新闻评论" and 3/0 are
            // added.
            if (newsComments.size() == 1) {
                typeArrayList.add(new NewsDetailsType(1, 0, "新闻评论"));
                adapter.setNewsComments(newsComments);
            }
            typeArrayList.add(new NewsDetailsType(3, newsComments.size() - 1, ""));
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "评论失败，请重试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        // Reloads the article every time the activity pauses. Once onRefresh has installed its
        // chrome client, the reload's completion also clears and rebuilds every row.
        webView.reload();
        super.onPause();
    }
}
