/*
 * Fetches the forum menu on a background thread and shows one ViewPager page per entry, with tabs
 * bound to the pager. The result is reconciled with the ORMLite table of ForumMenuType rows in
 * judgeNewsMenu on the UI thread before the pager is rebuilt. The loading view shows loading at
 * start, disappears when there are entries, and shows failure on an empty list or error; its
 * reload reruns getMenuList. myOnActivityResult re-renders from the table alone through the same
 * path.
 */
package com.example.lovec.vintners.frament;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.PageFroumFragmentAdapter;
import com.example.lovec.vintners.json.forum.ForumMenuType;
import com.example.lovec.vintners.json.forum.ForumMneu;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.ActivityForumSort_;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragmentforummain)
public class FragmentForumMain extends Fragment {
    @RestService
    RestClient restClient;
    @ViewById(R.id.tab_forum_title)
    TabLayout tabLayout;
    @ViewById(R.id.vpforumList)
    ViewPager viewPager;
    @ViewById(R.id.fragmentforummainAdd)
    ImageButton ib_add;
    @ViewById(R.id.fragmentforummainLoding)
    UniversalLoadingView mLoadingView;
    /**
     * Replaced with a new instance on every render; both branches of initViewPager do the same
     * thing.
     */
    private PageFroumFragmentAdapter adapter = null;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ForumMenuType, Integer> forumDao;

    @AfterViews
    void initView() {
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                getMenuList();
            }
        });
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
        getMenuList();
    }

    //添加论坛分类
    @Click(R.id.fragmentforummainAdd)
    void addMenu() {
        ActivityForumSort_.intent(getActivity()).type("forum").start();
    }

    @Background
    void getMenuList() {
        try {
            ForumMneu forumMneu = restClient.getFourmMenu();
            // refreshList is a UI-thread method, so the table reads and writes in judgeNewsMenu
            // run on the main thread.
            refreshList(forumMneu.getContent());
        } catch (Exception e) {
            myException();
        }
    }

    @UiThread
    void myException() {
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
    }

    @UiThread
    void refreshList(List<ForumMenuType> list) {
        List<ForumMenuType> newsContents = judgeNewsMenu(list);
        initViewPager(newsContents);
    }

    /**
     * Reads the table and renders it through refreshList; a failed query only logs and leaves the
     * pager as it was.
     */
    public void myOnActivityResult() {
        try {
            List<ForumMenuType> contents = forumDao.queryForAll();
            refreshList(contents);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private void initViewPager(List<ForumMenuType> typesList) {
        // An empty list still installs an adapter, but with the failed state shown over it.
        if (typesList.size() > 0) {
            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        } else {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
        if (adapter == null) {
            adapter = new PageFroumFragmentAdapter(getChildFragmentManager(), typesList);
            viewPager.setAdapter(adapter);
        } else {
            adapter = new PageFroumFragmentAdapter(getChildFragmentManager(), typesList);
            viewPager.setAdapter(adapter);
        }
        // Binding after setAdapter makes the tabs take their titles from the new adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the table rows when the table has any. If the table is empty or the query failed, it
     * stores every server entry and returns the server list. When the lists differ and the table
     * holds more rows, rows whose fid the server does not list are deleted. Server entries missing
     * from the table are not added here. Example: table 1, 2, 3 and server 1, 3 gives 1, 3.
     */
    public List<ForumMenuType> judgeNewsMenu(List<ForumMenuType> content) {
        List<ForumMenuType> menuContents = null;
        try {
            menuContents = forumDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (menuContents != null && menuContents.size() > 0) {
            if (!equalList(menuContents, content)) {
                try {
                    if (menuContents.size() > content.size()) {
                        // ft is declared outside the loop; with an empty server list the inner
                        // loop never runs, ft stays true and no row is removed.
                        boolean ft=true;
                        Iterator<ForumMenuType> iterator = menuContents.iterator();
                        while (iterator.hasNext()) {
                            ForumMenuType menuType = iterator.next();
                            for (int i=0;i<content.size();i++){
                                if(menuType.getFid()==content.get(i).getFid()) {
                                    ft = true;
                                    break;
                                }
                                else ft=false;
                            }
                            if(!ft) {
                                // Removing through the iterator lets rows be dropped from the list
                                // while it is being walked.
                                iterator.remove();
                                forumDao.delete(menuType);
                            }
                        }

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                for (ForumMenuType newsMenuType : content) {
                    forumDao.create(newsMenuType);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            menuContents = content;
        }
        return menuContents;
    }

    public boolean equalList(List list1, List list2) {
        return (list1.size() == list2.size() && list1.containsAll(list2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
