/*
 * Shows the paged post list of one forum section, identified by the fid extra, together with a
 * right-hand drawer of sub-sections used when starting a post. initViews sets up the list and then
 * calls getData for page 0, which uses the token call or the anonymous call depending on login
 * state; it also calls getForMenu to load the sub-section menu. Both run in the background and
 * hand their results to UI-thread methods. myHandler merges each page into selectList, the single
 * list the adapter shows, and the page field decides whether old rows are cleared first.
 * Pull-to-refresh resets page to 0, load-more increments it, and a failed load shows a reload view
 * that retries the current page.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.control_library.sortlistview.CharacterParser;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentMainForumAdapter;
import com.example.lovec.vintners.adapter.IndexItemBeanAdapter;
import com.example.lovec.vintners.entity.IndexItemBean;
import com.example.lovec.vintners.json.forum.ForumList;
import com.example.lovec.vintners.json.forum.ForumListContenList;
import com.example.lovec.vintners.json.forum.ForumListContenListSelect;
import com.example.lovec.vintners.json.forum.ForumMenuType;
import com.example.lovec.vintners.json.forum.ForumMneu;
import com.example.lovec.vintners.method.SubmitCollection;
import com.example.lovec.vintners.myinterface.CollectionInterface;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.tool.IndexListPinyinComparator;
import com.example.lovec.vintners.view.IndexListLetterSortView;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 贴子列表
 */
@EActivity(R.layout.activityforumclassificationlist)
public class ActivityForumClassificationList extends Activity implements XRecyclerView.LoadingListener{
    //导航栏标题
    @ViewById(R.id.myNavigation3Title)
    TextView tv_title;
    //加载失败提示页面
    @ViewById(R.id.forumclassificationlistLoding)
    UniversalLoadingView loadingView;
    //列表
    @ViewById(R.id.forumclassificationlistList)
    XRecyclerView recyclerView;
    //贴子数量
    @ViewById(R.id.forumclassificationlist_number)
    TextView tv_number;
    //抽屉效果
    @ViewById(R.id.forumclassificationlist_drawer)
    DrawerLayout drawerContent;
    //关闭抽屉
    @ViewById(R.id.forumclassificationlist_closedrawer)
    Button closeDrawer;//关闭抽屉
    //抽屉标题
    @ViewById(R.id.forumclassificationlist_drawertitle)
    TextView drawertitle;
    //抽屉列表
    @ViewById(R.id.forumclassificationlist_drawerlist)
    ListView drawerlist;
    //关注
    @ViewById(R.id.forumclassificationlist_collection)
    ImageView iv_collection;
    //状态栏向下拉出的提示框
    TextView tv_post;
    //序列选择器
    @ViewById(R.id.forumclassificationlist_sortview)
    IndexListLetterSortView sortview;
    //菜单
    List<IndexItemBean> mBeanlist;
    //对应的适配器
    IndexItemBeanAdapter indexAdapter;
    //上下文对象
    Context context;
    /**
     * title, fb and fid are injected from the launching intent's extras. fid identifies the
     * section for every request, search and collection call, and title labels the navigation bar
     * and the drawer.
     */
    @Extra
    String title;
    @Extra
    Boolean fb;
    @Extra
    String fid;
    //项目帖子数据类
    FragmentMainForumAdapter adapter;
    //第二次进入
    boolean againLodingft = true;
    //菜单是否正在加载
    boolean menuLoading = false;
    //是否使用子菜单，默认为false
    boolean subMenu = false;
    //显示提示框
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    //应用程序对象
    MyApplication myApplication;
    //储存token的Map集合
    Map<String,String> mapToken;
    @RestService
    RestClient restClient;
    //帖子列表对应数据类
    List<ForumListContenListSelect> selectList = new ArrayList<>();
    /**
     * The search is limited to this section by passing type "forum" and the section's fid as
     * "catid".
     */
    @Click(R.id.myNavigation3Search)
    void mySearch(){
        Intent intent = new Intent(this,ActivitySearchNews.class);
        intent.putExtra("type","forum");
        intent.putExtra("catid",fid);
        startActivity(intent);
    }
    @Click(R.id.myNavigation3Back)
    void back(){
        finish();
    }
    //收藏或关注
    @Click(R.id.forumclassificationlist_collection)
    void myCollection(){
        //先判断是否登录了
        if (JudgeSignIn.judge(this)){
            //已经登录了
            SubmitCollection.myCollection(context,fid,"fid",title,collectionInterface,"关注成功");
        }else{
            //没有登录
            bombBox();
        }
    }
    //当前页码
    int page = 0;
    //发帖
    @Click(R.id.forumclassificationlist_post)
    void myShare(){
        //打开抽屉效果
        if (menuLoading){
            //菜单正在加载
            Toast.makeText(this,"标题加载中，请重试！",Toast.LENGTH_SHORT).show();
        }else if (fmTypeList != null && fmTypeList.size() >0 ){
            //如果只有一个可选，那么禁止抽屉效果
            if (fmTypeList.size() != 1 || !fmTypeList.get(0).getName().equals(title)){
                // The drawer opens unless the menu has a single entry whose name equals the
                // section title. With no menu, or with that single matching entry, the post screen
                // opens directly, tagged with the section title.
                drawerContent.openDrawer(Gravity.RIGHT);
            }else{
                ActivityForumPost_.intent(this).fid(fid).tag(title).start();
            }
        }else  {
            ActivityForumPost_.intent(this).fid(fid).tag(title).start();
        }
    }
    //关闭抽屉效果
    @Click(R.id.forumclassificationlist_closedrawer)
    void closeDrawer(){
        // Closes every open drawer, which here is only the right-hand sub-section drawer.
        drawerContent.closeDrawers();
    }
    //返回的名称集合
    List<ForumMenuType> fmTypeList;
    @AfterViews
    void initViews(){
        //设置抽屉标题，分类标题，导航栏标题
        drawertitle.setText(title);
        tv_title.setText(title);
        //获取上下文
        setContext(this);
        //获取应用程序对象
        myApplication = (MyApplication) getApplicationContext();
        //显示提示框
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        //获取储存token的Map集合对象
        mapToken = myApplication.getMapToken();
        //初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // This activity receives the list's onRefresh and onLoadMore callbacks.
        recyclerView.setLoadingListener(ActivityForumClassificationList.this);
        //设置默认不允许拖拉抽屉
        drawerContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //给数据
        page = 0;
        // page is reset before the first fetch so that myHandler treats the result as a fresh
        // list. The drawer stays locked closed until getForMenu finds more than one menu entry.
        getData(page);
        //获取菜单
        getForMenu();
        //失败重新加载
        loadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                // Reload fetches the current value of page, so after a failed load-more it retries
                // that same page number.
                getData(page);
            }
        });
        //字母选择器
        sortview.setOnTouchingLetterChangedListener(new IndexListLetterSortView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = indexAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no entry starts with the touched letter;
                // in that case the drawer list keeps its position.
                if (position != -1) {
                    drawerlist.setSelection(position);
                }
            }
        });
        //项目监听
        drawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转对应子项模块
                ActivityForumPost_.intent(ActivityForumClassificationList.this)
                        .fid(mBeanlist.get(position).getFid()).tag(mBeanlist.get(position).getUsername())
                        .start();
            }
        });
    }
    //设置了是否收藏的接口
    CollectionInterface collectionInterface = new CollectionInterface() {
        @Override
        public void collection(boolean ft) {
            // true switches the icon to the yellow collected image, and false switches it back to
            // grey.
            if (ft){
                iv_collection.setImageResource(R.mipmap.sc_yellow);//收藏图片
            }else{
                iv_collection.setImageResource(R.mipmap.collection_gray);//收藏图片
            }
        }
    };
    /**
    * 通过token获取到数据
    **/
    @Background
    void initDatas(Integer page){
        // The signed-in path sends the stored access token as a bearer Authorization header;
        // initData makes the matching call without it.
        restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
        try {
            //请求网络获取帖子列表
           ForumList forumList = restClient.getForumPostLists(fid,page);
            //接受到返回的数据
            myHandler(0,forumList);
        }catch (Exception e){
            // Any exception shows the failed state with its reload button rather than an empty
            // list.
            myException();
        }
    }

    /**
    * 通过不带有token获取数据
     */
    @Background
    void initData(Integer page){
        try {
            //请求网络获取帖子列表
         ForumList forumList = restClient.getForumPostList(fid,page);
            //接受到返回的数据
            myHandler(0,forumList);
        }catch (Exception e){
            myException();
        }
    }
    /**
     * 获取菜单
     */
    @Background
    void getForMenu(){
        try {
            // menuLoading is cleared when there is no menu or a single entry, on an exception,
            // and at the end of setDrawerList.
            menuLoading = true;
            // menuLoading is set to true before the request, so myShare refuses to open the drawer
            // or post screen while the menu is loading.
            ForumMneu forumMneu = restClient.getFourmMenu(fid);
            if (forumMneu != null && forumMneu.getContent().size() > 0){
                //有菜单存在
                fmTypeList =  forumMneu.getContent();
                // With one entry, no drawer list is built; the entry stays in fmTypeList so that
                // myShare can compare its name with the title.
                if (fmTypeList.size() == 1){
                    //只有一个选项那么禁止抽屉效果，只有标题就可以了
                    menuLoading = false;
                    drawerContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }else{
                    //将数据给抽屉效果
                    setDrawerList(fmTypeList);
                    // setDrawerList is posted to the UI thread, and menuLoading stays true until
                    // it finishes building the list.
                    drawerContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }else{
                //没有子菜单
                menuLoading = false;
                drawerContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }catch (Exception e){
            Log.e("error","Exception:" + e.getMessage());
            menuLoading = false;
        }

    }
    /**
     * *设置抽屉效果效果
     * */
    @UiThread
    void setDrawerList(List<ForumMenuType> fmTypeList){
        // Each menu entry becomes an IndexItemBean filed under the uppercased first letter of its
        // pinyin spelling. For example, a name whose spelling starts with "h" goes under "H".
        // Sorting then groups the entries by letter for the letter bar.
        mBeanlist = new ArrayList<>();
        for (int i = 0; i < fmTypeList.size(); i++){
            IndexItemBean uBean = new IndexItemBean();
            //标题
            String str1 = fmTypeList.get(i).getName();
            //首字母
            String ch1 = CharacterParser.getInstance().getSelling(str1).toUpperCase().substring(0,1);
            uBean.setSortLetters(ch1);
            uBean.setUsername(str1);
            uBean.setFid(fmTypeList.get(i).getFid()+"");
            mBeanlist.add(uBean);
        }
        //排序
        Collections.sort(mBeanlist, new IndexListPinyinComparator() {});
        //将列表的IndexItemBean数据给Adapter
        indexAdapter = new IndexItemBeanAdapter(this,mBeanlist);
        // A new adapter is set each time the menu loads, replacing any earlier one.
        drawerlist.setAdapter(indexAdapter);
        menuLoading = false;
    }
    /*
    加载结果进行返回，这个失败就是加载失败重新加载*/
    @UiThread
    void myException() {
        // A failed request shows the LOADING_FALIED state, whose reload listener retries the
        // current page.
        loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
    }

    /*
   加载后台返回的数据
    * contenLists：列表返回的数据
    */
    @UiThread
    void myHandler(int msg,ForumList forumList) {
        // forumList.getContent().getContent() holds the rows of the requested page, while
        // getTotalElements below is the section's total post count.
        List<ForumListContenList> contenLists = forumList.getContent().getContent();
        // The loading view only changes for page 0. An empty first page shows the LOADING_EMPTY
        // state.
        if (page == 0 && contenLists.size() > 0){
            loadingView.postLoadState(UniversalLoadingView.State.GONE);
        }else if (page == 0 && contenLists.size() <= 0){
            //数据为空
            loadingView.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);
        }
        //判断列表是否下载完毕了
        if (contenLists.size()<=0){
            // An empty page marks the list as having no more pages; a non-empty page only ends the
            // refresh or load-more spinner.
            recyclerView.setNoMore(true);
        }else{
            recyclerView.refreshComplete();
        }
        //第一页时清空旧数据
        if (page == 0){
            // Clearing on page 0 lets a refresh replace the rows instead of appending them a
            // second time. The test reads the page field, not the page argument passed to the
            // request.
            selectList.clear();
        }
        //加载到列表中
        for (ForumListContenList contenList : contenLists){
            // Each row is copied field by field into a ForumListContenListSelect, with ft set to
            // false.
            ForumListContenListSelect select = new ForumListContenListSelect();
            select.setFt(false);
            select.setAuthor(contenList.getAuthor());
            select.setAuthorid(contenList.getAuthorid());
            select.setDateline(contenList.getDateline());
            select.setDigest(contenList.getDigest());
            select.setDisplayorder(contenList.getDisplayorder());
            select.setFav(contenList.getFav());
            select.setFid(contenList.getFid());
            select.setFname(contenList.getFname());
            select.setLastpost(contenList.getLastpost());
            select.setReplies(contenList.getReplies());
            select.setStickreply(contenList.getStickreply());
            select.setDigest(contenList.getDigest());
            select.setSubject(contenList.getSubject());
            select.setTid(contenList.getTid());
            select.setViews(contenList.getViews());
            selectList .add(select);
        }
        // For example, a totalElements of 42 shows "共42贴".
        tv_number.setText("共" + forumList.getContent().getTotalElements() + "贴");
        // The adapter is created on the first result with selectList. Later results change that
        // same list in place and only call notifyDataSetChanged.
        if (adapter == null){
            adapter = new FragmentMainForumAdapter(this,selectList);
            recyclerView.setAdapter(adapter);
        }
        else{
           adapter.notifyDataSetChanged();
        }
    }

    /**
     * 从其他页面返回时标记为非首次进入
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result clears againLodingft.
        againLodingft = false;
    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 0, so myHandler clears the old rows.
        page = 0;
        againLodingft = false;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the fetch; if the fetch fails, it stays incremented, so
        // reload retries that page.
        page++;
        getData(page);
    }

    //获取Context对象
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    //判断是否登录了，如果没有则提示
    void bombBox(){
        // Shown when an action needs a signed-in user, such as following this section.
        PromptLogin.popUpLoding(this);
    }
    //获取数据
    void getData(int page){
        // Login state is checked on every fetch, so signing in elsewhere switches later pages to
        // the token call.
        if(JudgeSignIn.judge(this)){
            initDatas(page);
        }
        else{
            initData(page);
        }
    }
}
