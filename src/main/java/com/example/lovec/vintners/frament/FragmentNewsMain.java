/*
 * Builds the news screen's category tabs from a menu list fetched over REST, reconciled with
 * categories stored locally through OrmLite. AndroidAnnotations injects the views and services,
 * and initView registers a local broadcast receiver for "newsSort" and starts getData. getData
 * fetches on a background thread and passes the result to getMenuClassicList, which cuts it to at
 * most 15 MenuContents entries. refreshList then runs on the UI thread, where judgeNewsMenu merges
 * those entries with the database and initViewPager shows the merged list in the ViewPager and
 * TabLayout. A "newsSort" broadcast or the retry button reruns the fetch, and a failure in either
 * background step ends in the loading view's failed state.
 */
package com.example.lovec.vintners.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.PageFragmentAdapter;
import com.example.lovec.vintners.json.forum.NewClassicTypeList;
import com.example.lovec.vintners.json.menu.MenuContents;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.ActivityNewsSort_;
import com.example.lovec.vintners.ui.ScanQRCodeActivity_;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragmentnewsmain)
public class FragmentNewsMain extends Fragment{

    /**
     * Kept so onDestroy can unregister the receiver registered in initView.
     */
    LocalBroadcastManager broadcastManager;
    //顶部的tabLayout
    @ViewById(R.id.tab_FindFragment_title)
    TabLayout tabLayout;
    //中部的viewpager
    @ViewById(R.id.vpNewsList)
    ViewPager viewPager;
    //无网络提示
    @ViewById(R.id.fragmentnewsmainLoding)
    UniversalLoadingView mLoadingView;
    //添加新闻分类按钮
    @ViewById(R.id.fragmentnewsmainAdd)
    ImageButton ib_add;
    //restful
    @RestService
    RestClient restClient;
    @Pref
    Token_ token;
    @OrmLiteDao(helper= DatabaseHelper.class)
    Dao<MenuContents,Integer> menuContentDao;
    //适配器
    private PageFragmentAdapter adapter = null;
    /**
     * Last menu list fetched from the server; null until getMenuClassicList runs, and
     * initViewPager builds no tabs while it is null.
     */
    NewClassicTypeList newsPageList = null;
    //扫描二维码请求码
    public static final int REQUEST_CODE = 111;
    /**
     * 在View初始化完成以后调用
     */
    @AfterViews
    void initView() {
        // The receiver listens for the "newsSort" action and refetches the menu whenever it is
        // broadcast.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(broadcastReceiver,new IntentFilter("newsSort"));
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                // Clearing adapter makes initViewPager create and attach a new adapter instead of
                // updating the old one.
                adapter =null;
                getData();
            }
        });
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
        getData();
    }
    //获取网络数据
    @Background
    void getData(){
        try {
            // This local variable shadows the field; the field is only set inside
            // getMenuClassicList.
            NewClassicTypeList newsPageList =restClient.getMenuLists();
            getMenuClassicList(newsPageList);
        }catch (Exception e){
            e.printStackTrace();
            // Any failure of the REST call, runtime errors included, shows the failed state
            // through the UI thread.
            myException();
        }
    }
    //判断版块是否发生了 修改
    @Background
    void getMenuClassicList(NewClassicTypeList newsPageList){
        try {
            this.newsPageList=newsPageList;
            List<MenuContents> list =new ArrayList<MenuContents>();
            int coun =0;
            // At most the first 15 server categories are kept: 20 entries give 15 MenuContents and
            // 8 give 8, each built from its title, its type and its index i.
            if(newsPageList.getContent().size()>15){
                coun =15;
            }else {
                coun =newsPageList.getContent().size();
            }
            for(int i=0;i<coun;i++){
                list.add(new MenuContents(newsPageList.getContent().get(i).getTitle(),
                        newsPageList.getContent().get(i).getType(),i,0));
            }
            // refreshList is a @UiThread method, so the database merge in judgeNewsMenu and the
            // view updates run on the main thread.
            refreshList(list);
        }catch (Exception e){
            e.printStackTrace();
            myException();
        }
    }
    //网络错误
    @UiThread
    void myException(){
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
    }

    //刷新数据
    @UiThread
    void refreshList(List<MenuContents> list){
        initViewPager(judgeNewsMenu(list));
    }
    //初始化viewPager
    private void initViewPager(List<MenuContents> contents) {
        // An empty list, for example when the server returned no categories and none are stored,
        // leaves the loading view in its failed state.
        if(contents.size() >0) {
            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        }else {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
            if(newsPageList !=null) {
                // The first call builds the adapter and ties the tabs to the pager; later calls
                // give the existing adapter the new tab list and notify it.
                if (adapter == null) {
                    adapter = new PageFragmentAdapter(getChildFragmentManager(), contents, newsPageList);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    adapter.setTabTitle(contents);
                    tabLayout.setupWithViewPager(viewPager);
                    adapter.notifyDataSetChanged();
                }
            }

    }
    //添加新的新闻分类按钮被点击了
    @Click(R.id.fragmentnewsmainAdd)
    void addMenu(){
        ActivityNewsSort_.intent(getActivity()).type("news").start();
    }
    //查询本地数据库，初始化
    public void myOnActivityResult(){
        // Rebuilds the tabs from the stored categories alone, with no network call; tabs appear
        // only if newsPageList was fetched earlier.
        try {
            List<MenuContents> list =menuContentDao.queryForAll();
            initViewPager(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    //判断版块是否发生了改变，如果发生了更改，更新数据库
    public List<MenuContents> judgeNewsMenu(List<MenuContents> contents){
        // Stays null if the query fails, which sends control to the branch that stores every
        // server entry.
        List<MenuContents> menuContents =null;
        try {
            menuContents = menuContentDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(menuContents !=null&&menuContents.size()>0){
            // equalList relies on MenuContents equality; when it holds, the stored rows, with
            // their own order and fields, are returned unchanged.
            if(equalList(menuContents,contents)){
                return menuContents;
            }else {
                try {
                    // With an empty server list the stored categories are kept as they are.
                    if(contents.size()>0) {
                        boolean menuft =true;
                        // iterate over a copy so entries can be removed from the list
                        for(MenuContents content:new ArrayList<MenuContents>(menuContents)){
                            // menuft ends true if any server title matches this stored title; a
                            // stored title missing from the server list is removed from the list
                            // and deleted from the table.
                            for(int i=0;i<contents.size();i++){
                                if(content.getTitle().equals(contents.get(i).getTitle())){
                                    menuft =true;
                                    break;
                                }else {
                                    menuft =false;
                                }
                            }
                            if(menuft == false){
                                menuContents.remove(content);
                                menuContentDao.delete(content);
                            }
                        }
                        // store server categories that the local menu does not have yet
                        for(MenuContents content:contents){
                            boolean exists =false;
                            for(MenuContents menuContent:menuContents){
                                // Presence is decided by title alone, so a server entry whose
                                // title is already stored is not added again even if its other
                                // fields differ.
                                if(menuContent.getTitle().equals(content.getTitle())){
                                    exists =true;
                                    break;
                                }
                            }
                            if(!exists){
                                menuContentDao.create(content);
                                menuContents.add(content);
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Returns the reconciled stored list: surviving stored entries keep their stored
                // fields and order, and new server entries follow at the end.
                return menuContents;
            }
        }else {
            try {
                for(MenuContents content:contents){
                    // With no stored rows, every server entry is written and the server list
                    // itself is returned.
                    menuContentDao.create(content);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contents;
    }
    public boolean equalList(List list1,List list2){
        // True when both lists have the same size and list1 contains every element of list2 by
        // equals; order is ignored, so [A,B] matches [B,A], and [A,A,B] also matches [A,B,B].
        return (list1.size() == list2.size()) && list1.containsAll(list2);
    }
    private BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, while getData, as a @Background method, performs the fetch
            // off it.
            getData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy to pair with the registration made in initView.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Click(R.id.fragmentmainqrcode)
    void clickScanQRCode(){
        // Scanning requires sign-in; when signed out the login prompt is shown instead.
        if(JudgeSignIn.judge(getActivity()) == false) {
            PromptLogin.popUpLoding(getActivity());
        }else {
            // Started with REQUEST_CODE so the scan result can be matched when it comes back.
            ScanQRCodeActivity_.intent(getActivity()).status(0).startForResult(REQUEST_CODE);
        }
    }
}
