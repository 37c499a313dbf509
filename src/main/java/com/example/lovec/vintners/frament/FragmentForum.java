/*
 * Shows a horizontal strip of forum sections above a vertical pull-to-refresh list of forum
 * threads. The strip is first filled from the local ORMLite table, then rebuilt on a background
 * thread. It takes the application's cached menu or the REST menu, reconciles it with the table in
 * judgeNewsMenu, and posts the result through refreshMenu. Thread pages come from initDatas on a
 * background thread and are turned into rows by myHandler, which appends to the shared selectList.
 * A local broadcast with action "Forum" reloads the strip from the table; initViews registers the
 * receiver and onDestroyView unregisters it.
 */
package com.example.lovec.vintners.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.base_library.BaseFragment;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ForumTitleAdapter;
import com.example.lovec.vintners.adapter.FragmentMainForumAdapter;
import com.example.lovec.vintners.json.forum.ForumAllMenu;
import com.example.lovec.vintners.json.forum.ForumAllMenuContent;
import com.example.lovec.vintners.json.forum.ForumListContenList;
import com.example.lovec.vintners.json.forum.ForumListContenListSelect;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.ActivityForumSort_;
import com.example.lovec.vintners.ui.ActivitySearchNews;
import com.j256.ormlite.dao.Dao;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment
public class FragmentForum extends BaseFragment implements XRecyclerView.LoadingListener {
    @RestService
    RestClient restClient;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ForumMenuTypes, Integer> forumDao;
    LocalBroadcastManager broadcastManager;
    boolean againLodingft = true;
    @ViewById(R.id.fragmentforumNewLoding)
    UniversalLoadingView loadingView;
    @ViewById(R.id.fragmentforumInclude)
    View heads;
    @ViewById(R.id.fragmentforumRecyclerView)
    XRecyclerView recyclerView;
    /**
     * Looked up in initAfter rather than injected, so refreshUi checks it for null before using
     * it.
     */
    RecyclerView title;
    ForumTitleAdapter titleAdapter;
    FragmentMainForumAdapter adapter;
    /**
     * The same list object is handed to FragmentMainForumAdapter, so myHandler changes it in place
     * and then only notifies the adapter.
     */
    List<ForumListContenListSelect> selectList = new ArrayList<>();
    MyApplication myApplication;
    @Override
    public int getLayoutResource() {
        return R.layout.fragmentforum;
    }
    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Horizontal layout for the section strip; the thread list gets its own vertical manager
        // in initViews.
        LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity());
        layoutManagers.setAutoMeasureEnabled(true);
        layoutManagers.setOrientation(OrientationHelper.HORIZONTAL);
        title=(RecyclerView)findViewById(R.id.fragmentforumTitle);
        title.setLayoutManager(layoutManagers);
        lazyLoad();

    }
    @Override
    protected void lazyLoad() {
        try {
            // Reading the table first lets the strip appear before any network call; daoTypeList
            // is also the baseline judgeNewsMenu compares against.
            daoTypeList = forumDao.queryForAll();
            if (daoTypeList != null && daoTypeList.size() > 0) {
                refreshUi(daoTypeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in the background and reads myApplication, which initViews assigns.
        getForumAllMenu(myApplication);
    }

    //监听搜索按钮
    @Click(R.id.fragmentforumSearch)
    void mySerach() {
        Intent in = new Intent(getActivity(), ActivitySearchNews.class);
        // The search screen is told which content type to search.
        in.putExtra("type", "forum");
        startActivity(in);
    }

    //监听添加分类的按钮
    @Click(R.id.fragmentforumAdd)
    void myAdd() {
        ActivityForumSort_.intent(getActivity()).type("forum").start();
    }

    /**
     * Rows last read from the table; null until lazyLoad runs, and judgeNewsMenu treats null or
     * empty as an empty table.
     */
    List<ForumMenuTypes> daoTypeList = null;

    /**
     * UI-thread wrapper so background code and the receiver can update the strip adapter.
     */
    @UiThread
    void refreshMenu(List<ForumMenuTypes> listMenu) {
        refreshUi(listMenu);
    }

    @AfterViews
    void initViews() {
                //下拉刷新和加载更多的实现
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Reload retries whatever page is current, including a page already advanced by
        // onLoadMore.
        loadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                initDatas(page);
            }
        });
        //注册广播
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("Forum"));
        // Must be set before getForumAllMenu reads it; if it is still null there, the call throws,
        // is caught and ends in myException.
        myApplication=(MyApplication)getActivity().getApplication();
        initDatas(page);
    }

    /**
     * Zero-based page index; page 0 means the list is being replaced, any other value means rows
     * are appended.
     */
    int page = 0;

    //获取所有版块的信息
    @Background
    void getForumAllMenu(MyApplication myApplication) {
        try {
            List<ForumMenuTypes> menuList = new ArrayList<>();
            // A non-empty menu cached in the application is used as is and the REST call is
            // skipped.
            if(myApplication.getForumMenuTypes()!=null&&myApplication.getForumMenuTypes().size()>0) {
                menuList.addAll(myApplication.getForumMenuTypes());
            }
            else {
                ForumAllMenu forum = restClient.getForumMenusAll();
                for (ForumAllMenuContent forums : forum.getContent()) {
                    for (int i = 0; i < forums.getChildren().size(); i++) {
                        // A top-level section with more than one child is added once before its
                        // first child; with a single child only the child is added. Example: A
                        // with children B, C gives A, B, C; D with only E gives E. The position
                        // argument is the child index, so A and B both get 0.
                        if (forums.getChildren().size() > 1) {
                            if (i == 0) {
                                menuList.add(new ForumMenuTypes(forums.getFid(), forums.getName(), forums.getPic(), forums.getFav(), forums.getPosts(), i, 1));
                            }
                        }
                        menuList.add(new ForumMenuTypes(forums.getChildren().get(i).getFid(), forums.getChildren().get(i).getName(), forums.getChildren().get(i).getPic(), forums.getChildren().get(i).getFav(), forums.getChildren().get(i).getPosts(), i, 1));
                    }
                }
            }
            // Reconciliation, including its table writes, runs on this background thread; only the
            // adapter update is posted to the UI thread.
            refreshMenu(judgeNewsMenu(menuList));
        } catch (Exception e) {
            e.printStackTrace();
            myException();
        }
    }

    /**
     * Ends both the refresh and load-more indicators and shows the failed state, whose reload
     * action calls initDatas.
     */
    @UiThread
    void myException() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
    }

    /**
     * An empty list leaves the strip unchanged; the first non-empty list creates the adapter and
     * later ones replace its data.
     */
    void refreshUi(List<ForumMenuTypes> listType) {
        if (listType.size() > 0 && title != null) {
            if (titleAdapter == null) {
                titleAdapter = new ForumTitleAdapter(listType);
                title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
            } else {
                titleAdapter.replace(listType);
            }
        }
    }

    //获取首页信息数据
    @Background
    void initDatas(final Integer pages) {
        try {
            // The response wraps the row list two levels deep, hence the chained getContent calls.
            List<ForumListContenList> contenLists = restClient.getForumListContent(pages).getContent().getContent();
            myHandler(0, contenLists);
        } catch (Exception e) {
           // Any failure, including a network error, lands here; page keeps its value, so a reload
           // asks for the same page.
           myException();
        }
    }

    //获取数据后的处理
    @UiThread
    void myHandler(int msg, List<ForumListContenList> contenLists) {
        // On page 0 a non-empty result clears old rows before appending, so a refresh replaces the
        // list. An empty page 0 shows the failed state instead.
        if (page == 0 && contenLists.size() > 0) {
            selectList.clear();
            loadingView.postLoadState(UniversalLoadingView.State.GONE);
        } else if (page == 0 && contenLists.size() <= 0) {
            loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
        // An empty page marks the end so load-more stops firing; otherwise the pull-refresh
        // indicator is closed.
        if (contenLists.size() <= 0) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.refreshComplete();
        }
        for (ForumListContenList contens : contenLists) {
            ForumListContenListSelect select = new ForumListContenListSelect();
            // Every new row starts unselected.
            select.setFt(false);
            select.setAuthor(contens.getAuthor());
            select.setAuthorid(contens.getAuthorid());
            select.setDateline(contens.getDateline());
            select.setDigest(contens.getDigest());
            select.setDisplayorder(contens.getDisplayorder());
            select.setFav(contens.getFav());
            select.setFid(contens.getFid());
            select.setFname(contens.getFname());
            select.setLastpost(contens.getLastpost());
            select.setReplies(contens.getReplies());
            select.setStickreply(contens.getStickreply());
            select.setDigest(contens.getDigest());
            select.setSubject(contens.getSubject());
            select.setTid(contens.getTid());
            select.setViews(contens.getViews());
            selectList.add(select);
        }
        // The adapter is created once over selectList; later pages only notify it.
        if (adapter == null) {
            adapter = new FragmentMainForumAdapter(getActivity(), selectList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        againLodingft = false;
    }

    @Override
    public void onDestroyView() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Resets to the first page and shows the header view before fetching.
     */
    @Override
    public void onRefresh() {
        page = 0;
        againLodingft = false;
        heads.setVisibility(View.VISIBLE);
        initDatas(page);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the fetch, so page 1 is the first load-more request.
        page++;
        initDatas(page);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the table is queried there and
     * refreshMenu runs the strip update.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                List<ForumMenuTypes> contents = new ArrayList<>();
                contents.addAll(forumDao.queryForAll());
                refreshMenu(contents);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Reconciles the server section list with the table and returns the list to show. If the table
     * is empty, it stores every server entry and returns the server list. If both lists hold the
     * same elements, it returns the table rows in their stored order. Otherwise it starts from the
     * table rows, deletes those whose fid the server no longer lists, and appends and stores
     * server entries with new fids. Example: table fids 1, 2, 3 and server 2, 3, 4 give 2, 3, 4. A
     * SQLException ends the pass and returns what was built so far.
     */
    public List<ForumMenuTypes> judgeNewsMenu(List<ForumMenuTypes> content) {
        List<ForumMenuTypes> menuContents = null;
        if (daoTypeList != null && daoTypeList.size() > 0) {
            if (equalList(daoTypeList, content)) {
                menuContents = daoTypeList;
            } else {
                menuContents = new ArrayList<>();
                menuContents.addAll(daoTypeList);
                try {
                    List<Integer> contentPid = new ArrayList<>();
                    for (int i = 0; i < content.size(); i++) {
                        contentPid.add(content.get(i).getFid());
                    }
                    List<Integer> daoTypesPid = new ArrayList<>();
                    for (int i = 0; i < menuContents.size(); i++) {
                        daoTypesPid.add(menuContents.get(i).getFid());
                    }
                    for (int i = 0; i < daoTypesPid.size(); i++) {
                        if (!contentPid.contains(daoTypesPid.get(i))) {
                            ForumMenuTypes removed = daoTypeList.get(i);
                            menuContents.remove(removed);
                            forumDao.delete(removed);
                        }
                    }
                    for (int i = 0; i < content.size(); i++) {
                        if (!daoTypesPid.contains(contentPid.get(i))) {
                            menuContents.add(content.get(i));
                            forumDao.create(content.get(i));
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                for (ForumMenuTypes newsMenuType : content) {
                    forumDao.create(newsMenuType);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            menuContents = content;
        }
        return menuContents;
    }

    /**
     * Compares size plus containsAll, so order is ignored and equality comes from the elements'
     * equals. Duplicates can pass: a, a, b matches a, b, b.
     */
    public boolean equalList(List list1, List list2) {
        return (list1.size() == list2.size() && list1.containsAll(list2));
    }

}
