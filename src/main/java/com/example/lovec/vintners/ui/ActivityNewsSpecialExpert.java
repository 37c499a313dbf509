/*
 * Shows one expert's profile header above a paged news list for that expert's category. initViews
 * builds the list and header from the childen extra and starts the first fetch. initData fetches a
 * page in the background through restClient using the shared page counter. myRefresh then turns
 * the result into al_newsList entries for the adapter on the UI thread. onRefresh resets page to 0
 * and onLoadMore increments it before fetching, and a failed request switches the loading view to
 * a failed state whose reload fetches again.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.control_library.Iamgshape.widget.CircleImageView;
import com.example.control_library.MyNavigation;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentNewsPageListAdapter;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.json.newlist.Childen;
import com.example.lovec.vintners.json.newlist.NewsPageList;
import com.example.lovec.vintners.json.newlist.NewsPageListContent;
import com.example.lovec.vintners.json.newlist.NewsPageListPage;
import com.example.lovec.vintners.json.newlist.NewsPageListPageContent;
import com.example.lovec.vintners.myinterface.RestClient;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_news_special_expert)
public class ActivityNewsSpecialExpert extends Activity implements XRecyclerView.LoadingListener {

    /**
     * Comes from the launching intent: its catid selects the news list, and its url, catname and
     * description fill the header, so it must be non-null when initViews runs.
     */
    @Extra
    Childen childen;

    @RestService
    RestClient restClient;

    /**
     * Backing list handed to the adapter: each page's items are appended, and it is cleared only
     * when a page-0 response arrives.
     */
    ArrayList<NewsPageListAttribute> al_newsList = new ArrayList<>();
    FragmentNewsPageListAdapter newsPageListAdapter = null;
    /**
     * Page index sent with each request, starting at 0; onRefresh and onLoadMore change it before
     * fetching, and myRefresh steps it back when a later page is empty.
     */
    int page = 0;

    @ViewById(R.id.title)
    MyNavigation myNavigation;

    @ViewById(R.id.xRecyclerView)
    XRecyclerView recyclerView;

    @ViewById(R.id.UniversalLoadingView)
    UniversalLoadingView mLoadingView;

    CircleImageView head;
    TextView name;
    TextView introduce;
    View view;

    @AfterViews
    void initViews() {

        myNavigation.setTitle("名师主页");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);

        // The inflated view is added as a list header below, so it scrolls with the news items
        // instead of staying fixed.
        view = LayoutInflater.from(this).inflate(R.layout.news_special_expert, null);

        head = (CircleImageView) view.findViewById(R.id.special_expert_head);

        MyApplication.setGlide(this, childen.getUrl(), head);

        name = (TextView) view.findViewById(R.id.special_expert_name);

        name.setText(childen.getCatname());

        introduce = (TextView) view.findViewById(R.id.special_expert_introduce);

        introduce.setText(childen.getDescription());

        recyclerView.addHeaderView(view);

        initData(String.valueOf(childen.getCatid()));

        // reload uses whatever page currently holds, so a failed load-more asks for that same page
        // again.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                initData(String.valueOf(childen.getCatid()));
            }
        });
    }

    @Background
    void initData(String type) {
        try {
            // Blocking network call, hence the background thread; any exception, including one
            // thrown while myRefresh is queued, ends in the failed state.
            NewsPageList newsPageList = restClient.getNewsList(type, page);
            myRefresh(newsPageList);
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
    }

    @UiThread
    void myRefresh(NewsPageList newsPageList) {
        mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        NewsPageListContent newsPageListContent = newsPageList.getContent();
        // Clearing here rather than in onRefresh keeps the old items on screen until the new first
        // page has arrived.
        if (page == 0) {
            al_newsList.clear();
        }
        NewsPageListPage newsPageListPage = newsPageListContent.getPage();
        ArrayList<NewsPageListPageContent> content = newsPageListPage.getContent();
        // Example: onLoadMore moves page from 1 to 2, page 2 comes back empty, page returns to 1,
        // and the next load-more requests page 2 again.
        if (content.size() <= 0 && page > 0) {
            page--;
        }
        for (int i = 0; i < content.size(); i++) {
            // Numeric ids and counts are turned into strings, view and comment counts get a "次"
            // suffix, and the tenth argument is always false here.
            al_newsList.add(new NewsPageListAttribute("" + content.get(i).getId(),
                    content.get(i).getTitle(),
                    "" + content.get(i).getCatId(),
                    content.get(i).getCatName(),
                    content.get(i).getPic(),
                    content.get(i).getArticleCount().getViewnum() + "次",
                    content.get(i).getArticleCount().getCommentnum() + "次",
                    content.get(i).isImage(),
                    content.get(i).getAttachments(),
                    false,
                    "" + content.get(i).getArticleCount().getAid(),
                    content.get(i).isVideo(),
                    content.get(i).getVideoUrl(),
                    content.get(i).getArticleCount().getFavtimes() + "",
                    content.get(i).getTopic()
            ));
        }
        // The first successful response creates the adapter over al_newsList; later ones only
        // notify it, because the adapter was given that same list.
        if (newsPageListAdapter == null) {
            newsPageListAdapter = new FragmentNewsPageListAdapter(al_newsList, this);
            recyclerView.setAdapter(newsPageListAdapter);
        } else {
            newsPageListAdapter.notifyDataSetChanged();
        }
        // Stops the indicator that matches the request: pull-to-refresh for page 0, load-more
        // otherwise.
        if (page == 0) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // Any empty page, even an empty first page, turns off further load-more.
        if (content.size() <= 0) {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset here; myRefresh clears the old items when the new data comes
        // in.
        page = 0;
        initData(String.valueOf(childen.getCatid()));
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, and myRefresh undoes this if the returned page is empty.
        page++;
        initData(String.valueOf(childen.getCatid()));
    }
}
