/*
 * Shows one news type's article list in an XRecyclerView. Pages come from RestClient on a
 * background thread, and the list is updated on the UI thread. initViews sets up the list and
 * listeners, then starts the first load. onRefresh resets page to 0 and onLoadMore raises it
 * before calling initData, which passes the result to myRefresh or, on failure, calls myException.
 * page and al_newsList are state that all these methods read and change.
 */
package com.example.lovec.vintners.frament;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentNewsPageListAdapter;
import com.example.lovec.vintners.entity.NewsPageListAttribute;
import com.example.lovec.vintners.json.newlist.NewsPageList;
import com.example.lovec.vintners.json.newlist.NewsPageListPageContent;
import com.example.lovec.vintners.myinterface.RestClient;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * One news type's articles, newest first, a page at a time: a page of the news home.
 */
@EFragment(R.layout.fragmentnewspage)
public class FragmentNewsPage extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * Sent unchanged as the type of every getNewsList request.
     */
    @FragmentArg
    String type;

    @RestService
    RestClient restClient;

    @ViewById(R.id.fragmentnewspageRecyclerView)
    XRecyclerView recyclerView;

    @ViewById(R.id.fragmentnewspageLoding)
    UniversalLoadingView mLoadingView;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<NewsPageListAttribute> al_newsList = new ArrayList<>();
    FragmentNewsPageListAdapter adapter = null;
    /**
     * Zero-based page of the next request.
     */
    int page = 0;

    @AfterViews
    void initViews() {
        // Set before the first request so each getNewsList call carries the app's versionName
        // header.
        try {
            restClient.setHeader("version", getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Reload after a failure reuses page as myException left it, already stepped back.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                initData();
            }
        });
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
        initData();
    }

    /**
     * Runs off the UI thread; any exception thrown while fetching is passed to myException.
     */
    @Background
    void initData() {
        try {
            myRefresh(restClient.getNewsList(type, page));
        } catch (Exception e) {
            e.printStackTrace();
            myException();
        }
    }

    @UiThread
    void myException() {
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        // A failed load-more steps page back, so failing page 3 returns page to 2 and the next
        // scroll retries page 3; a failed refresh only stops the spinner.
        if (page > 0) {
            page--;
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    @UiThread
    void myRefresh(NewsPageList newsPageList) {
        mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        // Page 0 is a refresh or the first load, so old rows are dropped first.
        if (page == 0) {
            al_newsList.clear();
        }
        ArrayList<NewsPageListPageContent> content = newsPageList.getContent().getPage().getContent();
        // An empty later page steps page back, so page 4 empty leaves page at 3 and the next
        // load-more asks for page 4 again.
        if (content.size() <= 0 && page > 0) {
            page--;
        }
        for (NewsPageListPageContent c : content) {
            // Ids and counts become strings; view and comment counts get the suffix 次.
            al_newsList.add(new NewsPageListAttribute("" + c.getId(), c.getTitle(), "" + c.getCatId(), c.getCatName(),
                    c.getPic(), c.getArticleCount().getViewnum() + "次", c.getArticleCount().getCommentnum() + "次",
                    c.isImage(), c.getAttachments(), false, "" + c.getArticleCount().getAid(), c.isVideo(),
                    c.getVideoUrl(), c.getArticleCount().getFavtimes() + "", c.getTopic()));
        }
        // The adapter is made once, on the first successful load, and later loads only notify it.
        if (adapter == null) {
            adapter = new FragmentNewsPageListAdapter(al_newsList, getActivity());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Page 0 ends the refresh indicator; any other page ends the load-more indicator.
        if (page == 0) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (content.size() <= 0) {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 makes myRefresh clear the list before adding the new rows.
        page = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; a failure or an empty result lowers it again.
        page++;
        initData();
    }
}
