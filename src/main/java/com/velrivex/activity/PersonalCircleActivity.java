/*
 * Shows one user's circle posts, selected by the uid extra, in a SuperRecyclerView with
 * pull-to-refresh and paged loading, and lets a signed-in user like, unlike and comment on them. A
 * pull refresh resets page to 0, while load-more raises page; both build the request URL with
 * getInterface and pass it to GetCircleData, which reports back through update2loadData or, on
 * failure, through circleInterface.errorHandling. Likes and comments change the adapter's data at
 * once, then send the request on a background thread and report the result on the UI thread. A
 * global layout listener measures the soft keyboard and scrolls the list so the selected post
 * stays above the comment box. Paging depends on the shared page counter and the ft flag, and box
 * placement depends on commentConfig and the measured heights.
 */
package com.velrivex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.multidex.MultiDex;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.velrivex.adapter.CircleAdapter;
import com.velrivex.bean.CommentConfig;
import com.velrivex.json.circle.Content;
import com.velrivex.json.circle.Postpulishitems;
import com.velrivex.json.circle.Touser;
import com.velrivex.mvp.contract.CircleContract;
import com.velrivex.mvp.presenter.CirclePresenter;
import com.velrivex.mvp.presenter.GetCircleData;
import com.velrivex.myinterface.CircleInterface;
import com.velrivex.utils.CommonUtils;
import com.velrivex.widgets.CommentListView;
import com.velrivex.widgets.dialog.UpLoadDialog;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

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

@EActivity(R.layout.personal_circle)
public class PersonalCircleActivity extends Activity implements CircleContract.View {

    /**
     * Injected REST client used for the like and reply requests; the bearer token is set from the
     * preference just before each call.
     */
    @RestService
    RestClient restClient;
    @Extra
    String uid;
    /**
     * Load type codes passed to cData.circleData and handed back in update2loadData and
     * errorHandling: 1 replaces the list, 2 appends to it.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;
    @ViewById(R.id.personal_circle_title)
    RelativeLayout topics_title;
    @Pref
    Token_ token;

    private CircleAdapter circleAdapter;
    private CirclePresenter presenter;
    GetCircleData cData;
    private UpLoadDialog uploadDialog;
    @ViewById(R.id.personal_circle_back)
    RippleView back;
    @Extra
    String name;


    private LinearLayoutManager layoutManager;
    private CommentConfig commentConfig;

    /**
     * Query key prefix that getInterface puts before the page number.
     */
    String pages = "page=";

    private LinearLayout edittextbody;
    private EditText editText;
    private ImageView sendIv;
    private RelativeLayout bodyLayout;
    /**
     * Heights measured by the layout listener and by measureCircleItemHighAndCommentItemOffset;
     * getListviewOffset combines them to place the selected post above the comment box.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    public static final int RESULT_OK = -1;
    private int selectCommentItemOffset;

    private SuperRecyclerView recyclerViews;
    UserInformationContent informationContent;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    Context mContext;
    /**
     * Page number sent to the server; myResult sets it to 0 and each load-more raises it by one.
     */
    int page;
    /**
     * Runs once the annotated views are injected, so back and topics_title are usable here; page
     * starts at 0 so the first request asks for page 0.
     */
    @AfterViews
    void initViews() {
        mContext=this;
        informationContent= UserInformation.getInstance().getUserInformationContent();
        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        page=0;
        initAfter();

    }

    String url = "https://api.wineforum.example/api/forum/post/selfjiushangquan?uid=";

    public void initAfter() {
        // MultiDex is installed here, before the presenter and data loader are created.
        MultiDex.install(this);
        presenter = new CirclePresenter(this);
        cData = new GetCircleData(presenter, this, circleInterface);
        initView();
        // Posting to the refresh view's queue starts the spinner and the first load after layout;
        // refreshListener is only assigned inside initView, so initView must run first.
        recyclerViews.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerViews.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }


    /**
     * Passed to GetCircleData and called when a load fails, with the load type of the failed
     * request.
     */
    CircleInterface circleInterface = new CircleInterface() {
        @Override
        public void errorHandling(int pagess) {
            // A failed load-more undoes its page++ so the next attempt (a scroll to the bottom)
            // asks for the same page; page never drops below 0.
            if (pagess == TYPE_UPLOADREFRESH) {
                if (page > 0) {
                    page--;
                }
                // Clearing ft lets the next scroll to the bottom retry the load.
                ft = false;
            }
        }
    };


    @Override
    public void onDestroy() {
        // Presenter may be null if the activity ends before initAfter ran.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }
    private void initView() {
        initUploadDialog();
        recyclerViews = (SuperRecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerViews.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        recyclerViews.setLayoutManager(layoutManager);
        // Stretches the footer progress view across the full list width.
        View moreView = recyclerViews.getMoreProgressView();
        moreView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        SuperRecyclerView flLayout = recyclerViews;
        // While the comment box is open, a touch on the list closes it and returns true, so the
        // tap is consumed and does not reach the items.
        flLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    b = true;
                }
                return b;
            }
        });

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the footer's loading state before page 0 is requested again.
                recyclerViews.setLoadingMore(false);
                myResult();
            }
        };

        recyclerViews.setRefreshListener(refreshListener);
        recyclerViews.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView)) {
                    // Loads the next page only while the footer is loading and after the
                    // more-listener has fired or a load-more has failed; once each time.
                    if (recyclerViews.isLoadingMore() && !ft) {
                        ft = true;
                        page++;
                        cData.circleData(getInterface(), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle scroll state, so requests are resumed through MyApplication
                // when scrolling stops and paused while the list moves.
                if (newState == 0) {
                    MyApplication.resumeRequests(mContext);
                } else {
                    MyApplication.pauseRequests(mContext);
                }
            }
        });

        // Elsewhere the adapter position is taken as the data index plus one (notifyItemChanged
        // and scrollToPositionWithOffset both add 1), so one adapter row precedes the data.
        circleAdapter = new CircleAdapter(this, 0, uid, name,false,false);
        circleAdapter.setBgItem(new CircleAdapter.OnBgItemClickListener() {
            @Override
            public void onBgItemClick() {

            }
        });
        circleAdapter.setCirclePresenter(presenter);
        recyclerViews.setAdapter(circleAdapter);


        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is read again at click time, because the user may have signed in since
                // the activity started.
                informationContent = UserInformation.getInstance().getUserInformationContent();
                if (JudgeSignIn.judge() && informationContent != null) {
                    if (presenter != null) {
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(PersonalCircleActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();

                            return;
                        }
                        // commentConfig must have been set by updateEditTextBodyVisible when the
                        // box was opened; its circlePosition indexes the adapter's data list.
                        presenter.addComment(content, commentConfig, circleAdapter.getDatas().get(commentConfig.circlePosition), informationContent.getUid(), informationContent.getUsername());
                    }
                    // The box closes after a send, or when the presenter is null; an empty comment
                    // returns earlier and leaves the box open.
                    updateEditTextBodyVisible(View.GONE, null);
                } else {
                    PromptLogin.popUpLoding(PersonalCircleActivity.this);
                }
            }
        });

        setViewTreeObserver();

   }


    /**
     * While ft is true, onScrolled starts no load-more. myResult and onScrolled set it to true;
     * onMoreAsked and a failed load-more set it to false.
     */
    boolean ft=true;
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Bottom reached when visible extent plus offset covers the full range, e.g. extent
            // 800 + offset 1200 >= range 2000.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
        }
        return false;
    }

    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(this);
    }
    long mLastTime = 0;
    long mCurTime = 0;
    /**
     * Two clicks on the back view within 300 ms scroll the list to the top, e.g. clicks at 1000
     * and 1200 ms give 200 < 300. Both times are then reset to 0, so a third click cannot pair
     * with the second.
     */
    @Click(R.id.personal_circle_back)
    void initTitle() {
        mLastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (mCurTime - mLastTime < 300) {
            mCurTime = 0;
            mLastTime = 0;
            circleAdapter.MoveToPosition(layoutManager,recyclerViews.getRecyclerView(),0);
        }
    }
    void myResult() {
        // Pull refresh blocks scroll-triggered paging and starts again from page 0.
        ft=true;
        page = 0;
       cData.circleData(getInterface(), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
    }


        private void setViewTreeObserver() {
            bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
            // Watches global layout changes to detect when the soft keyboard opens or closes.
            final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
            swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    bodyLayout.getWindowVisibleDisplayFrame(r);
                    int statusBarH = getStatusBarHeight();//状态栏高度
                    int screenH = bodyLayout.getRootView().getHeight();
                    // r.top is forced to the status bar height, so keyboardH counts the keyboard
                    // plus the status bar. For example, screenH 1920, status bar 60 and r.bottom
                    // 1100 give a visible height of 1040 and keyboardH 880; with no keyboard,
                    // r.bottom 1920 gives 60.
                    if (r.top != statusBarH) {
                        r.top = statusBarH;
                    }
                    int keyboardH = screenH - (r.bottom - r.top);
                    if (keyboardH == currentKeyboardH) {//有变化时才处理
                        return;
                    }
                    currentKeyboardH = keyboardH;
                    screenHeight = screenH;//应用屏幕的高度
                    editTextBodyHeight = edittextbody.getHeight();
                    // Anything under 150 px, such as the 60 px status bar alone, counts as the
                    // keyboard being closed, so the box is hidden.
                    if (keyboardH < 150) {//说明是隐藏键盘的情况
                        updateEditTextBodyVisible(View.GONE, null);
                        return;
                    }
                    //偏移listview
                    if(layoutManager!=null&&commentConfig!=null)
                        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            });
        }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; the result stays 0 if no such
        // resource exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


        @Override
        public void update2DeleteCircle(String circleId) {
            // Builds the delete URL from circleId and hands it, with the adapter and id, to
            // GetCircleData.
            cData.circleData("https://api.wineforum.example/api/forum/jsq/delete?tid=" + circleId, "2", token.accessToken().getOr(""), 1, recyclerViews, circleAdapter, circleId);

        }

        @Override
        public void update2AddFavorite(final int circlePosition, Touser addItem) {
            informationContent = UserInformation.getInstance().getUserInformationContent();
            if (JudgeSignIn.judge() && informationContent != null) {
                Content item = circleAdapter.getDatas().get(circlePosition);
                Touser touser = new Touser();
                // The uid is turned into a String and parsed as a long; Long.parseLong throws if
                // that text is not numeric.
                touser.setUsreid(Long.parseLong(String.valueOf(informationContent.getUid())));
                touser.setUsername(informationContent.getUsername());
                // The current user is added to the likers locally, creating the list when it is
                // null, before the server is asked.
                if (item.getAgreeusers() == null) {
                    ArrayList<Touser> arrayList = new ArrayList<>();
                    arrayList.add(touser);
                    item.setAgreeusers(arrayList);
                } else {
                    item.getAgreeusers().add(touser);
                }
                circleAdapter.notifyItemChanged(circlePosition + 1);
                // The same request is used for like and unlike; only tid goes into the request
                // body.
                clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
            } else {
                PromptLogin.popUpLoding(PersonalCircleActivity.this);
            }
        }

        @Background
        void clickALike(String tid, String pid, final int positions) {
            HashMap<String, String> objects = new HashMap<>();
            objects.put("tid", tid);
            try {
                restClient.setBearerAuth(token.accessToken().getOr(""));
                Result<String> result = restClient.clickALike(objects);
                refreshInterfaceClickALike(result, positions);
            } catch (Exception e) {
                e.printStackTrace();
                refreshInterfaceClickALike(null, positions);
            }
        }

        @Override
        public void update2DeleteFavort(final int circlePosition, String favortId) {
            informationContent = UserInformation.getInstance().getUserInformationContent();
            if (JudgeSignIn.judge() && informationContent != null) {
                Content item = circleAdapter.getDatas().get(circlePosition);
                if (item.getAgreeusers() != null) {
                    ArrayList<Touser> items = item.getAgreeusers();
                    // Removes only the first entry whose user id matches the current uid and then
                    // sends the toggle request; if there is no match, nothing is removed or sent.
                    for (int i = 0; i < items.size(); i++) {
                        if (String.valueOf(informationContent.getUid()).equals(String.valueOf(items.get(i).getUsreid()))) {
                            items.remove(i);
                            circleAdapter.notifyDataSetChanged();
                            clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
                            return;
                        }
                    }
                }
            } else {
                PromptLogin.popUpLoding(PersonalCircleActivity.this);
            }
        }

        //点赞
        @UiThread
        void refreshInterfaceClickALike(Result<String> result, final int positions) {
            // A null result means the request failed, so the list is reloaded from the server;
            // otherwise a toast appears only when errCode is 0.
            if (result == null) {
                Toast.makeText(PersonalCircleActivity.this, "点赞失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
                recyclerViews.setRefreshing(true);
                refreshListener.onRefresh();
                return;
            }
            if (result.getErrCode() == 0) {
                Toast.makeText(PersonalCircleActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void update2AddComment(final int circlePosition, Postpulishitems addItem) {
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
                PromptLogin.popUpLoding(PersonalCircleActivity.this);
            }
            // The input is cleared in both branches, including when the user is not signed in.
            editText.setText("");
        }

        @Override
        public void update2DeleteComment(final int circlePosition, String commentId) {
        }

        //回复评论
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
                Toast.makeText(PersonalCircleActivity.this, "评论失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PersonalCircleActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }

        //显示或隐藏评论输入框
        @Override
        public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
            // The config is stored even when null (on hide), so the layout listener skips
            // scrolling; the item is measured now, before the keyboard changes the layout.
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
            // A refresh replaces the data and stops the spinner; a load-more appends to the
            // current list.
            if (loadType == TYPE_PULLREFRESH) {
                recyclerViews.setRefreshing(false);
                circleAdapter.setDatas(contents);

            } else if (loadType == TYPE_UPLOADREFRESH) {
                circleAdapter.getDatas().addAll(contents);
            }
            // An empty result shows the "no more data" toast unless page is 1, e.g. an empty
            // refresh at page 0 still shows it.
            if (contents.size() <= 0 && page == 1) {
            } else if (contents.size() <= 0) {
                Toast.makeText(PersonalCircleActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
            }
            circleAdapter.notifyDataSetChanged();

            // The more-listener is set again after every load, with a threshold of 1.
            recyclerViews.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    // Clears ft and requests the next page, e.g. page 0 becomes 1.
                    ft=false;
                    page++;
                    cData.circleData(getInterface(), "1", token.accessToken().getOr(""), new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                }
            }, 1);
        }

        String getInterface() {
            // For uid 42 and page 2 this appends "42&page=2" to the base url.
            return url + uid + "&" + pages + page;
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

        private int getListviewOffset(CommentConfig commentConfig) {
            if (commentConfig == null)
                return 0;
            //这里如果你的ListView上面还有其它占高度的控件，则需要减掉该控件高度，listview的headview除外。
            int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - topics_title.getHeight();
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                //回复评论的情况
                listviewOffset = listviewOffset + selectCommentItemOffset;
            }
            return listviewOffset;
        }

        /**
         * 测量出被点击的条目
         */
        private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
            if (commentConfig == null)
                return;

            // getChildAt takes an index counted from the first visible item and returns null for
            // posts off screen; the heights from the previous measurement then stay in use.
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            //只能返回当前可见区域（列表可滚动）的子项
            View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
            if (selectCircleItem != null) {
                selectCircleItemH = selectCircleItem.getHeight();
            }

            if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
                //回复评论的情况
                CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
                if (commentLv != null) {
                    //找到要回复的评论view,计算出该view距离所属动态底部的距离
                    View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                    if (selectCommentItem != null) {
                        //选择的commentItem距选择的CircleItem底部的距离
                        selectCommentItemOffset = 0;
                        View parentView = selectCommentItem;
                        // Walks up from the comment row and adds each parent's height minus the
                        // child's bottom until it reaches the post view. For example, a row with
                        // bottom 300 in a list 400 high adds 100, and a list with bottom 900 in a
                        // post 1000 high adds 100, for 200 in total.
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

}
