/*
 * Shows a paged feed of posts in a pull-to-refresh list, with likes, comments and a header
 * background image that can be replaced. Feed requests go through GetCircleData. Results come back
 * through the CircleContract.View callbacks, and each update2* method changes the adapter data in
 * place. A few fields decide which URL getInterface builds and when the next page may load: page,
 * ft, fType, fid, cityFt and city. These are changed by the title popup menu, the local
 * broadcasts, the column download in setColumn and the scroll listeners. Like, comment and upload
 * calls run in @Background methods and report back through @UiThread methods. The global-layout
 * listener measures the keyboard so the post being commented on is scrolled just above the input
 * bar.
 */
package com.velrivex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.velrivex.adapter.CircleAdapter;
import com.velrivex.adapter.PopupMenuAdapter;
import com.velrivex.bean.CommentConfig;
import com.velrivex.city.CityListActivity_;
import com.velrivex.json.circle.Content;
import com.velrivex.json.circle.Postpulishitems;
import com.velrivex.json.circle.Touser;
import com.velrivex.json.column.Column;
import com.velrivex.json.column.ColumnListContent;
import com.velrivex.mvp.contract.CircleContract;
import com.velrivex.mvp.presenter.CirclePresenter;
import com.velrivex.mvp.presenter.GetCircleData;
import com.velrivex.myinterface.CircleInterface;
import com.velrivex.utils.CommonUtils;
import com.velrivex.widgets.CommentListView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.MyMenuItem;
import com.example.base_library.URLCode;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.utils.DisplayUtils;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.CircleCitySelect;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.jswoa.R;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evronia.fragment.FragmentTabs_;
import com.evronia.sample.LoginSampleHelper;
import com.zaaach.toprightmenu.TopRightMenu;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;

import pub.devrel.easypermissions.EasyPermissions;

@EFragment
public class CircleFragment extends TakePhotoFragment implements CircleContract.View {
    protected static final String TAG = "CircleFragment=";

    @RestService
    RestClient restClient;
    @Pref
    Token_ token;
    /**
     * True when the user record has both auth flags present and at least one of them is true. It
     * is recomputed in onResume and initView, and it decides whether auto_mark fades in when the
     * list is scrolled to the top.
     */
    Boolean logding;
    /**
     * Load types passed to cData and handed back in update2loadData: TYPE_PULLREFRESH replaces the
     * adapter data, and TYPE_UPLOADREFRESH appends a further page.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_FIRST_USER = 1;
    Context mContext;
    MyCustomHelper customHelper;

    @ViewById(com.example.lovec.vintners.R.id.contacts_im)
    RippleView contacts_im;
    @ViewById(com.example.lovec.vintners.R.id.rippleView_back)
    RippleView back;
    @ViewById(com.example.lovec.vintners.R.id.rippleView_more)
    RippleView more;
    @ViewById(com.example.lovec.vintners.R.id.rippleView_title_tribe)
    RippleView title_tribe;
    /**
     * Found by id in initView and initAfter, not injected.
     */
    RippleView ims;
    RippleView release_tribe;
    View views;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SuperRecyclerView recyclerViews;
    private LinearLayoutManager layoutManager;
    private CircleAdapter circleAdapter;
    /**
     * Zero-based page index appended to every feed URL. myResult resets it to 0, each load-more
     * raises it by one, and circleInterface lowers it again when a load-more fails.
     */
    int page;
    /**
     * 1 selects the column feed, requested without a token. 2 selects the "朋友圈" feed, requested
     * with the stored access token.
     */
    int fType = 1;
    String pages = "page=";
    /**
     * Base for every feed URL built by getInterface; its query parameters follow the trailing '?'.
     */
    String url = "https://api.circleapp.example/api/forum/post/jiushangquan?";
    GetCircleData cData;
    CircleInterface circleInterface = new CircleInterface() {
        @Override
        public void errorHandling(int type) {
            // Type 2 is a failed load-more. Undo the page increment made before the request, so
            // the next attempt (a scroll to the bottom) asks for the same page. The page never
            // drops below 0.
            if (2 == type) {
                if (page > 0)
                    page--;
                ft = false;
            }
        }
    };
    private static Boolean isExit = false;
    private CirclePresenter presenter;
    private CommentConfig commentConfig;
    private EditText editText;
    private LinearLayout edittextbody;
    private ImageView sendIv;
    private RelativeLayout bodyLayout;
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;

    /**
     * Fragment argument placed directly before fid in the column feed URL.
     */
    @FragmentArg
    String parameter;
    /**
     * Current column id. It is replaced by a menu pick, by the first cached column in myResult, or
     * by the first downloaded column in setColumn.
     */
    @FragmentArg
    String fid;
    @ViewById(com.example.lovec.vintners.R.id.click_IM_radius)
    TextView tv_radius;
    @ViewById(com.example.lovec.vintners.R.id.circle_search)
    RippleView circle_search;
    @ViewById(com.example.lovec.vintners.R.id.auto_mark)
    ImageView auto_mark;
    private TopRightMenu mTopRightMenu;
    @ViewById(com.example.lovec.vintners.R.id.title_img)
    ImageView title_img;
    @ViewById(com.example.lovec.vintners.R.id.title_tribe)
    TextView tv_title_tribe;
    /**
     * Each receiver is unregistered in onDestroyView through the same manager field it was
     * registered with.
     */
    LocalBroadcastManager broadcastManager, broadcastManager_img, broadcastManager_auth,broadcastManager_city,broadcastManagers;
    /**
     * Timestamps of the two most recent title taps, compared in initTitle to detect a double tap.
     */
    long mLastTime = 0, mCurTime = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        customHelper = new MyCustomHelper();
        broadcastManagers = LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext());
        // A "messages" broadcast only makes the unread badge visible; onResume later sets the real
        // state from the unread count.
        broadcastManagers.registerReceiver(broadcastReceivers, new IntentFilter("messages"));
        page = 0;
        views = inflater.inflate(com.example.lovec.vintners.R.layout.fragment_circle, container, false);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // "CircleFragment" reloads the feed from page 0, "CircleFragment_img" resets the title
        // arrow, "CircleFragment_auth" reloads and may hide auto_mark, and "CircleFragment_city"
        // switches to the city feed.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("CircleFragment"));
        broadcastManager_img = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager_img.registerReceiver(broadcastReceiver_img, new IntentFilter("CircleFragment_img"));
        broadcastManager_auth = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager_auth.registerReceiver(broadcastReceiver_auth, new IntentFilter("CircleFragment_auth"));
        broadcastManager_city = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager_city.registerReceiver(broadcastReceiver_city,new IntentFilter("CircleFragment_city"));
        return views;
    }
    @Override
    public void onResume() {
        // logding is recomputed on every resume because the auth flags can change while another
        // screen is in front.
        super.onResume();
        if (UserInformation.getInstance().getUserInformationContent() != null && UserInformation.getInstance().getUserInformationContent().getExtData() != null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() != null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth() != null && (UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() || UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth())) {
            logding = true;
        } else {
            logding = false;
        }
        // The badge is updated only for a signed-in user whose IM kit and conversation service are
        // both available; otherwise it keeps its previous visibility.
        if (JudgeSignIn.judge()) {
            LoginSampleHelper loginHelper = LoginSampleHelper.getInstance();
            YWIMKit imKit = loginHelper.getIMKit();
            if (imKit != null && imKit.getConversationService() != null) {
                int unReadCount = imKit.getConversationService().getAllUnreadCount();
                if (unReadCount > 0) {
                    tv_radius.setVisibility(View.VISIBLE);
                } else {
                    tv_radius.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * types is forwarded to tabChanged: "" from the IM ripple and "more" from the contacts ripple.
     * Signed-out users get the login prompt instead.
     */
    void clickIm(String types) {
        if (JudgeSignIn.judge(getActivity())) {
            FragmentTabs_.intent(this).extra("loginSuccess", "loginSuccess").tabChanged(types).start();
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }

    private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against the injected badge view being null when the broadcast arrives.
            if (tv_radius != null)
                tv_radius.setVisibility(View.VISIBLE);
        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myResult();
        }
    };
    private BroadcastReceiver broadcastReceiver_img = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same drawable that the menu popup restores on dismiss.
            title_img.setImageResource(R.drawable.zhankai);
        }
    };
    private BroadcastReceiver broadcastReceiver_auth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The feed reloads first; then, if the user now has either auth flag set, the auth
            // banner is hidden with a fade-out.
            myResult();
            if (UserInformation.getInstance().getUserInformationContent() != null && UserInformation.getInstance().getUserInformationContent().getExtData()!=null&&UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() != null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth() != null && (UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() || UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth())) {
                auto_mark.setVisibility(View.GONE);
                // rope keeps a handle to the latest banner animation.
                rope = YoYo.with(Techniques.FadeOutLeft)
                        .duration(800)
                        .playOn(auto_mark);
            }
        }
    };
    /**
     * cityFt turns true once a non-empty city has been chosen, and getInterface then asks for the
     * city's posts instead of a column. A menu pick sets it back to false.
     */
    Boolean cityFt = false;String city;
    private BroadcastReceiver broadcastReceiver_city = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty city selection changes nothing and triggers no reload.
            if (!TextUtils.isEmpty(CircleCitySelect.getInstance().getCity())) {
                cityFt = true;
                city = CircleCitySelect.getInstance().getCity();
                tv_title_tribe.setText(CircleCitySelect.getInstance().getCity());
                myResult();
            }
        }
    };

    /**
     * Local cache of navigation columns. setColumn fills it, and initAfter and myResult read it.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ColumnListContent, Integer> cDao;

    @AfterViews
    public void initAfter() {
        try {
            tv_title_tribe.setText("酒商圈");
            // The MyMenuItem arguments are text, colour, a flag and the id that becomes fid when
            // the item is picked. Only the search entry sets the flag to true.
            menuItems.add(new MyMenuItem("酒商圈", "#FFFFFF", false, "682"));
            menuItems.add(new MyMenuItem("朋友圈", "#FFFFFF", false, ""));
            menuItems.add(new MyMenuItem("搜索", "#FFFFFF", true, ""));
            // Any exception here, including an SQLException from the DAO, is swallowed, and the
            // menu keeps whatever items were already added.
            List<ColumnListContent> list = cDao.queryForAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    menuItems.add(new MyMenuItem(list.get(i).getTitle(), "#FFFFFF", false, String.valueOf(list.get(i).getWhereabouts())));
                }
            }
        } catch (Exception e) {
        }

        // Once the three fixed items are in, size is at least 3. setColumn(true) then only
        // refreshes the cache, and setColumn(false) also fills the menu and loads the first
        // downloaded column.
        if (menuItems.size() > 2) {
            setColumn(true);
        } else {
            setColumn(false);
        }
        fType = 1;
        MultiDex.install(getActivity());
        presenter = new CirclePresenter(this);
        // cData reports successful loads to the presenter and failed ones to circleInterface.
        cData = new GetCircleData(presenter, getActivity(), circleInterface);
        initView();
        initPermission();
        //设置刷新控件进入后自动刷新
        recyclerViews.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerViews.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        release_tribe = (RippleView) views.findViewById(com.example.lovec.vintners.R.id.release_tribe);
        // Publishing needs a signed-in user; release also needs a non-empty title.
        release_tribe.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (JudgeSignIn.judge()) {
                    release();
                } else {
                    PromptLogin.popUpLoding(getActivity());
                }
            }
        });
        circle_search.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                CityListActivity_.intent(getContext()).start();
            }
        });
    }

    private void initPermission() {
        // Request code 100 is used with the rationale text, and the request runs only when at
        // least one of the three permissions is missing.
        String[] perms = {
                android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "因为功能需要，需要使用相关权限，请允许", 100, perms);
        }
    }

    @Override
    public void onDestroyView() {
        // Each receiver is removed from the manager it was registered with in onCreateView, before
        // the view is torn down.
        broadcastManagers.unregisterReceiver(broadcastReceivers);
        broadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastManager_img.unregisterReceiver(broadcastReceiver_img);
        broadcastManager_auth.unregisterReceiver(broadcastReceiver_auth);
        broadcastManager_city.unregisterReceiver(broadcastReceiver_city);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // presenter may be null if the fragment is destroyed before initAfter has run.
        if (presenter != null)
            presenter.recycle();
        super.onDestroy();
    }

    private void initView() {
        // rl is the header bar. Its height is subtracted in getListviewOffset, so it must stay
        // visible for that arithmetic to hold.
        rl.setVisibility(View.VISIBLE);
        topics_title.setVisibility(View.GONE);
        recyclerViews = (SuperRecyclerView) views.findViewById(com.example.lovec.vintners.R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerViews.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        recyclerViews.setLayoutManager(layoutManager);
        // Stretches the load-more progress view to the full list width.
        recyclerViews.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerViews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment bar is open, a touch on the list closes it and hides the
                // keyboard, and the touch is consumed so the list does not react to it.
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        recyclerViews.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Pauses application-level image requests while the list moves and resumes
                    // them once it is idle.
                    MyApplication.resumeRequests(mContext);
                } else {
                    MyApplication.pauseRequests(mContext);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh first stops any load-more in progress, then reloads from page 0
                // through myResult.
                recyclerViews.setLoadingMore(false);
                myResult();
            }
        };

        recyclerViews.setRefreshListener(refreshListener);
        // Same auth test as onResume; it must be set before the scroll listener below reads it.
        if (UserInformation.getInstance().getUserInformationContent() != null && UserInformation.getInstance().getUserInformationContent().getExtData()!=null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() != null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth() != null && (UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() || UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth())) {
            logding = true;
        } else {
            logding = false;
        }

        recyclerViews.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the very bottom the next page may be requested. Elsewhere, only the auth
                // banner is shown or hidden.
                if (isSlideToBottom(recyclerView)) {
                    // Scroll-to-bottom loading only runs while a load-more is active and no pull
                    // refresh has run since. myResult and each scroll load set ft, and
                    // onMoreAsked and a failed load-more clear it.
                    if (recyclerViews.isLoadingMore() && !ft) {
                        // page is raised before the request. If the load fails, circleInterface
                        // lowers it again, so the retry asks for the same page.
                        page++;
                        ft = true;
                        if (fType == 1) {
                            cData.circleData(getInterface(fType), "1", new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                        } else {
                            cData.circleData(getInterface(fType), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                        }


                    }
                } else {
                    // Within 3 px of the top, users without auth see the banner fade in and users
                    // with auth see it fade out. Anywhere else in the middle it is always hidden.
                    if (isSlideToTop(recyclerView)) {
                        if (!logding) {
                            auto_mark.setVisibility(View.VISIBLE);
                            rope = YoYo.with(Techniques.FadeInLeft)
                                    .duration(800)
                                    .playOn(auto_mark);
                        } else {
                            auto_mark.setVisibility(View.GONE);
                            rope = YoYo.with(Techniques.FadeOutLeft)
                                    .duration(800)
                                    .playOn(auto_mark);
                        }
                    } else {
                        auto_mark.setVisibility(View.GONE);
                        rope = YoYo.with(Techniques.FadeOutLeft)
                                .duration(800)
                                .playOn(auto_mark);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads are paused while the list is dragged or flinging and resumed
                // when it settles.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });

        circleAdapter = new CircleAdapter(getActivity(), 0);
        // A click on the adapter's background item opens the camera or gallery popup.
        circleAdapter.setBgItem(new CircleAdapter.OnBgItemClickListener() {
            @Override
            public void onBgItemClick() {
                PopupCameraSelect();
            }
        });
        // Item actions go to the presenter, which calls the update2* methods of this fragment
        // back.
        circleAdapter.setCirclePresenter(presenter);
        recyclerViews.setAdapter(circleAdapter);
        edittextbody = (LinearLayout) views.findViewById(com.example.lovec.vintners.R.id.editTextBodyLl);
        editText = (EditText) views.findViewById(com.example.lovec.vintners.R.id.circleEt);
        sendIv = (ImageView) views.findViewById(com.example.lovec.vintners.R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a signed-in user with a loaded user record. Trimmed empty text
                // shows a toast and returns early, so the bar stays open.
                if (JudgeSignIn.judge() && null != UserInformation.getInstance().getUserInformationContent()) {
                    if (presenter != null) {
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(getActivity(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // commentConfig was stored when the bar was opened; its circlePosition
                        // picks the post in the adapter data.
                        presenter.addComment(content, commentConfig, circleAdapter.getDatas().get(commentConfig.circlePosition), UserInformation.getInstance().getUserInformationContent().getUid(), UserInformation.getInstance().getUserInformationContent().getUsername());
                    }
                    updateEditTextBodyVisible(View.GONE, null);
                } else {
                    PromptLogin.popUpLoding(getActivity());
                }
            }
        });
        ims = (RippleView) views.findViewById(com.example.lovec.vintners.R.id.rippleView_im);
        ims.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                clickIm("");
            }
        });
        // Must run after edittextbody is found, because the layout listener reads its height.
        setViewTreeObserver();
        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Back closes the whole hosting activity.
                getActivity().finish();
            }
        });
        more.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
            }
        });
        title_tribe.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Tapping the title opens the column menu popup.
                PopupMenu();
            }
        });
        contacts_im.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                clickIm("more");
            }
        });
        // The banner starts hidden only for users with either auth flag set.
        if (UserInformation.getInstance().getUserInformationContent() != null && UserInformation.getInstance().getUserInformationContent().getExtData()!=null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() != null && UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth() != null && (UserInformation.getInstance().getUserInformationContent().getExtData().getIsrealauth() || UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth())) {
            auto_mark.setVisibility(View.GONE);
        } else {
            auto_mark.setVisibility(View.VISIBLE);
        }
        auto_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleAuthenticationActivity_.intent(getActivity()).start();
            }
        });
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // At the bottom when the visible extent plus the scroll offset reaches the total range.
        // For example, extent 1200 plus offset 1800 equals range 3000, so the list is at the
        // bottom. A null view gives false.
        if (recyclerView == null) return false;
            return (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());


    }

    public boolean isSlideToTop(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Any offset below 3 px still counts as the top.
        return (recyclerView.computeVerticalScrollOffset()<3);
    }
    @Click(R.id.title_tribe)
    void initTitle() {
        mLastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (mCurTime - mLastTime < 300) {
            mCurTime=0;mLastTime=0;
            circleAdapter.MoveToPosition(layoutManager, recyclerViews.getRecyclerView(), 0);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    void release() {
        // Opens the publish screen only once a column or city title is shown.
        if (!TextUtils.isEmpty(tv_title_tribe.getText().toString())) {
            CircleReleaseActivity_.intent(getActivity())
                    .start();
        }
    }

    void myResult() {
        // Reloads from page 0 for the current mode, and setting ft blocks scroll-to-bottom loads
        // until onMoreAsked clears it. A column with a known fid and the "朋友圈" feed load directly.
        // Otherwise the first cached column supplies fid and title, and with an empty cache
        // setColumn(false) downloads the columns and loads the first one. Any exception is
        // swallowed.
        try {
            ft = true;
            page = 0;
            if (fType == 1 && !TextUtils.isEmpty(fid)) {
                cData.circleData(getInterface(fType), "1", new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
            } else {
                if (fType == 2) {
                    cData.circleData(getInterface(fType), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
                } else {
                    List<ColumnListContent> list = cDao.queryForAll();
                    if (list != null && list.size() > 0) {
                        // The cached column's getWhereabouts value becomes fid, and its
                        // getCategory_name becomes the title.
                        fid = String.valueOf(list.get(0).getWhereabouts());
                        tv_title_tribe.setText(list.get(0).getCategory_name());
                        if (fType == 1) {
                            cData.circleData(getInterface(fType), "1", new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
                        } else {
                            cData.circleData(getInterface(fType), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
                        }
                    } else {
                        setColumn(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    void setColumn(final Boolean fts){
        // Downloads the navigation columns; Volley delivers both callbacks on the main thread. A
        // null or empty list is ignored. With fts true the cache is replaced and nothing else
        // changes. With fts false the columns are added to the menu and the cache, and the first
        // one is loaded.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://nav.circleapp.example/public/appnav?id=3",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        final Column column = gson.fromJson(response, Column.class);
                        if (column.getContent() != null&&column.getContent().getContent()!=null&&column.getContent().getContent().size()>0) {
                            try {
                                if(fts){
                                    // Deleting every row before inserting keeps the cache equal to
                                    // the latest list, with no duplicates.
                                    cDao.deleteBuilder().delete();
                                    for (ColumnListContent columnListContent:column.getContent().getContent()){
                                        cDao.create(columnListContent);
                                    }
                                }else{
                                    // Rows are inserted without clearing first; this branch runs
                                    // when the local cache was found empty.
                                    for (int i = 0; i < column.getContent().getContent().size(); i++) {
                                        menuItems.add(new MyMenuItem(column.getContent().getContent().get(i).getTitle(), "#FFFFFF", false, String.valueOf(column.getContent().getContent().get(i).getWhereabouts())));
                                        cDao.create(column.getContent().getContent().get(i));
                                    }
                                    // The title, fid and fType all come from the first
                                    // downloaded column.
                                    if (menuItems.size() > 0)
                                        tv_title_tribe.setText(column.getContent().getContent().get(0).getTitle());

                                    // The mode is chosen by the first column's category name,
                                    // while the title shown comes from its getTitle.
                                    if (column.getContent().getContent().get(0).getCategory_name().equals("朋友圈"))
                                        fType = 2;
                                    else
                                        fType =1;
                                    fid = String.valueOf(column.getContent().getContent().get(0).getWhereabouts());
                                    if (fType == 1) {
                                        cData.circleData(getInterface(fType), "1", new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
                                    } else {
                                        cData.circleData(getInterface(fType), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a download that was meant to fill the feed stops the spinner and shows a
                // failure toast; a background cache refresh fails silently.
                if (!fts) {
                    recyclerViews.setRefreshing(false);
                    Toast.makeText(getActivity(), "加载失败，请检查网络后重试。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SingleVolleyRequestQueue.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    private void setViewTreeObserver() {
        // On every global layout this computes the keyboard height as the screen height minus the
        // visible frame, measured from the status bar down. For example, screen 1920, status bar
        // 60 and frame bottom 1100 give 1920 - 1040 = 880, so the list is scrolled. A frame bottom
        // of 1920 gives 60, which is under 150, so the comment bar is closed.
        bodyLayout = (RelativeLayout) views.findViewById(com.example.lovec.vintners.R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        bodyLayout.getWindowVisibleDisplayFrame(r);
                        int statusBarH = getStatusBarHeight();
                        int screenH = bodyLayout.getRootView().getHeight();
                        if (r.top != statusBarH) {//以狀態欄高度作為可見區域的頂部
                            r.top = statusBarH;
                        }
                        int keyboardH = screenH - (r.bottom - r.top);
                        // Global layout fires often, and returning early keeps the list from being
                        // re-scrolled when the keyboard height has not changed.
                        if (keyboardH == currentKeyboardH) {
                            return;
                        }
                        currentKeyboardH = keyboardH;
                        screenHeight = screenH;//應用程序的屏幕高度
                        editTextBodyHeight = edittextbody.getHeight();
                        if (keyboardH < 150) {//說明是隱藏鍵盤的狀態
                            updateEditTextBodyVisible(View.GONE, null);
                            return;
                        }
                        if (null != layoutManager && null != commentConfig) {
                            // Adapter position 0 is the header, so post n sits at n + 1. The
                            // offset from getListviewOffset places that row just above the comment
                            // bar.
                            layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                        }
                    }
                });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // An id of 0 means the system has no such dimension, and the height stays 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // The post id is appended as tid, and the request carries the access token, the adapter
        // and the id.
        cData.circleData("https://api.circleapp.example/api/forum/jsq/delete?tid=" + circleId, "2", token.accessToken().getOr(""), TYPE_PULLREFRESH, recyclerViews, circleAdapter, circleId);
    }

    @Override
    public void update2AddFavorite(int circlePosition, Touser addItem) {
        if (JudgeSignIn.judge() && UserInformation.getInstance().getUserInformationContent() != null) {
            Content item = circleAdapter.getDatas().get(circlePosition);
            Touser touser = new Touser();
            // The uid is converted to a long by way of its string form.
            touser.setUsreid(Long.parseLong(String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid())));
            touser.setUsername(UserInformation.getInstance().getUserInformationContent().getUsername());
            if (item.getAgreeusers() == null) {
                ArrayList<Touser> arrayList = new ArrayList<>();
                arrayList.add(touser);
                item.setAgreeusers(arrayList);
            } else {
                item.getAgreeusers().add(touser);
            }
            circleAdapter.notifyItemChanged(circlePosition + 1);
            clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }

    @Background
    void clickALike(String tid, String pid, int positions) {
        HashMap<String, String> data = new HashMap<>();
        data.put("tid", tid);
        try {
            // Runs on a background thread. A failure is passed on as null.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            Result<String> result = restClient.clickALike(data);
            refreshInterfaceClickALike(result, positions);
        } catch (Exception e) {
            e.printStackTrace();
            refreshInterfaceClickALike(null, positions);
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        if (JudgeSignIn.judge() && UserInformation.getInstance().getUserInformationContent() != null) {
            Content item = circleAdapter.getDatas().get(circlePosition);
            if (item.getAgreeusers() != null) {
                ArrayList<Touser> items = item.getAgreeusers();
                for (int i = 0; i < items.size(); i++) {
                    if (String.valueOf(UserInformation.getInstance().getUserInformationContent().getUid()).equals(String.valueOf(items.get(i).getUsreid()))) {
                        items.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
                        break;
                    }
                }
            }
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }

    @UiThread
    void refreshInterfaceClickALike(Result<String> result, int positions) {
        // A null result means the request failed, so the feed is reloaded from the server;
        // otherwise a toast appears only when the server reports error code 0.
        if (result == null) {
            Toast.makeText(getActivity(), "点赞失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
            // Reloading the feed replaces the optimistic change with the server's state.
            recyclerViews.setRefreshing(true);
            refreshListener.onRefresh();
        } else if (result.getErrCode() == 0) {
            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void update2AddComment(int circlePosition, Postpulishitems addItem) {
        if (JudgeSignIn.judge()) {
            Content item = circleAdapter.getDatas().get(circlePosition);
            item.getPostpulishitems().add(addItem);
            circleAdapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("pid", String.valueOf(addItem.getPid()));
            map.put("tid", String.valueOf(addItem.getTid()));
            map.put("fid", String.valueOf(addItem.getFid()));
            map.put("message", addItem.getMessage());
            submitComments(map);
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
        editText.setText("");
    }

    @Background
    void submitComments(HashMap<String, String> map) {
        restClient.setBearerAuth(token.accessToken().getOr(""));
        try {
            Result<String> result = restClient.submitReply(map);
            refreshInterface(result);
        } catch (Exception e) {
            e.printStackTrace();
            refreshInterface(null);
        }
    }

    @UiThread
    void refreshInterface(Result<String> result) {
        if (result == null) {
            Toast.makeText(getActivity(), "评论失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void update2loadData(int loadType, ArrayList<Content> contents) {
        // A pull refresh stops the spinner and replaces the data, and a further page is appended.
        // An empty page shows the no-more-data toast unless page is 1.
        if (loadType == TYPE_PULLREFRESH) {
            recyclerViews.setRefreshing(false);
            circleAdapter.setDatas(contents);
        } else if (loadType == TYPE_UPLOADREFRESH) {
            circleAdapter.getDatas().addAll(contents);
        }
        if (contents.size() > 0 || page == 1) {
        } else {
            Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
        }

        circleAdapter.notifyDataSetChanged();

        // The more listener is set again after every load, with 1 as its second argument. Each
        // onMoreAsked raises page and requests an append, using the same two request forms as the
        // scroll path.
        recyclerViews.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                ft = false;
                // Clearing ft lets the bottom-of-list scroll listener also trigger one page load
                // until the next refresh.
                page++;
                if (fType == 1) {
                    cData.circleData(getInterface(fType), "1", new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                } else {
                    cData.circleData(getInterface(fType), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                }
            }
        }, 1);
    }

    /**
     * true after a pull refresh or a scroll load, false once load-more has been requested or has
     * failed.
     */
    boolean ft = true;

    String getInterface(int type) {
        // Builds the feed URL. A chosen city takes priority over both modes: url + "location=" +
        // the encoded city + "&page=" + page. Column mode without a city gives url + parameter +
        // fid + "&page=" + page; with fid 682 and page 0 it ends in "682&page=0". The "朋友圈" mode
        // without a city gives just url + "page=" + page.
        if (1 == type && !cityFt) {
            return url + parameter + fid + "&" + pages + page;
        } else if (cityFt) {
            return url + "location=" + URLCode.getURLEncoderString(city) + "&" + pages + page;
        } else {
            return url + pages + page;
        }
    }

    private int getListviewOffset(CommentConfig commentConfig) {
        // Target distance from the list top to the post's top. For example, screen 1920 - post 600
        // - keyboard 880 - input bar 120 - header 150 = 170. A reply adds selectCommentItemOffset,
        // so the chosen comment, rather than the post's bottom, lines up above the bar.
        if (null == commentConfig) return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - rl.getHeight();
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Only visible children exist, so the child index is circlePosition + 1 - firstVisible;
        // post 4 with first visible 3 is child 2. If the post is off screen, the last measured
        // height is kept.
        if (commentConfig == null)
            return;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(com.example.lovec.vintners.R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view to the post view, adding each parent's height
                    // minus the child's bottom. For example, a comment ending at 200 in a 260 list
                    // adds 60, and the list ending at 900 in a 1000 post adds 100, for 160 in
                    // total.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    CustomPopWindow mListPopWindow, mPopWindow;
    PopupMenuAdapter popupMenuAdapter;
    /**
     * Shared by the popup adapter, initAfter and setColumn, so items added after a download show
     * the next time the popup opens.
     */
    List<MyMenuItem> menuItems = new ArrayList<>();

    void PopupMenu() {
        // The arrow drawable changes while the popup is open, and the dismiss listener restores
        // it. The popup is 150 dp wide, centred at the top.
        title_img.setImageResource(R.drawable.shouqi);
        View contentView = LayoutInflater.from(getActivity()).inflate(com.example.lovec.vintners.R.layout.popup_menu_list, null);
        handleListView(contentView);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (mListPopWindow != null) {
                            mListPopWindow.dissmiss();
                            title_img.setImageResource(R.drawable.zhankai);

                        }
                    }
                })
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                })
                .setView(contentView)
                .size(DisplayUtils.dip2px(getActivity(), 150), RelativeLayout.LayoutParams.WRAP_CONTENT)
                .create().showAtLocation(title_img, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    }

    private void handleListView(View contentView) {
        // Local list view for the popup; it shadows the feed's recyclerViews field inside this
        // method.
        RecyclerView recyclerViews = (RecyclerView) contentView.findViewById(com.example.lovec.vintners.R.id.popup_menu_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViews.setLayoutManager(manager);
        popupMenuAdapter = new PopupMenuAdapter(menuItems);
        popupMenuAdapter.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                if (null != mListPopWindow) {
                    mListPopWindow.dissmiss();
                }
                // The index is checked against the menu size. The "搜索" entry opens search with the
                // current fid. Any other entry sets fid, title and fType, leaves city mode and
                // reloads from page 0.
                if (menuItems.size() > position) {
                    if (menuItems.get(position).getText().equals("搜索")) {
                        CircleSearchActivity_.intent(getContext())
                                .fid(fid)
                                .start();
                    } else {
                        fid = String.valueOf(menuItems.get(position).getId());
                        tv_title_tribe.setText(menuItems.get(position).getText());
                        if (menuItems.get(position).getText().equals("朋友圈")) {
                            fType = 2;
                        } else {
                            fType = 1;
                        }
                        title_img.setImageResource(R.drawable.zhankai);
                        cityFt = false;
                        myResult();
                    }
                }
            }
        });
        recyclerViews.setAdapter(popupMenuAdapter);
        popupMenuAdapter.notifyDataSetChanged();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    @ViewById(com.example.lovec.vintners.R.id.back_head)
    RelativeLayout rl;
    @ViewById(com.example.lovec.vintners.R.id.topics_title)
    RelativeLayout topics_title;
    YoYo.YoYoString rope;

    //================popWindow===========================
    void PopupCameraSelect() {
        // Bottom popup with fade and slide-in animations for choosing a new header background.
        View contentView = LayoutInflater.from(getActivity()).inflate(com.example.lovec.vintners.R.layout.item_popupwindow_circle, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in_2));
        handleCameraSelectView(contentView);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                })
                .setView(contentView)
                .size(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .create().showAtLocation(title_tribe, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    private void handleCameraSelectView(View view) {
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt4 = (Button) view.findViewById(com.example.lovec.vintners.R.id.item_popupwindows_delete);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 1 and source 2 differ only in their first argument; the other arguments
                // passed to customHelper are identical.
                customHelper.onClick(1, getTakePhoto(), 1, true, 640, 434);
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }

        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customHelper.onClick(2, getTakePhoto(), 1, true, 640, 434);
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete shows a progress dialog and uploads with no file, which makes
                // uploadUserHeadImgs call uploadbackimg with no arguments.
                SVProgressHUD.showWithStatus(getContext(), "删除中...");
                uploadUserHeadImgs(null);
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
    }
    //================popWindow===========================
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // takeSuccess forwards the picked images, and showImg uploads only the compressed path of
        // the first one; an empty result does nothing.
        showImg(result.getImages());
    }

    private void showImg(final ArrayList<TImage> images) {
        if (images.size() > 0) {
            SVProgressHUD.showWithStatus(getContext(), "上传中...");
            uploadUserHeadImgs(new File(images.get(0).getCompressPath()));
        }
    }

    @Background
    void uploadUserHeadImgs(File files) {
        restClient.setBearerAuth(token.accessToken().getOr(""));
        try {
            if (files == null) {
                initHeadImg(restClient.uploadbackimg());
            } else
                initHeadImg(restClient.uploadbackimg(new FileSystemResource(files)));
        } catch (Exception e) {
            initHeadImg(null);
            e.fillInStackTrace();
        }
    }

    @UiThread
    void initHeadImg(Result result) {
        // The progress dialog is dismissed in every case. On success the header row at position 0
        // is redrawn.
        SVProgressHUD.dismiss(getContext());
        if (result == null) {
            Toast.makeText(getActivity(), "上传失败请重试。", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
            circleAdapter.notifyItemChanged(0);
        }
    }
}
