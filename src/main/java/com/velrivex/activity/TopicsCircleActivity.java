/*
 * Shows one topic's posts as a paged list with pull-to-refresh, likes, comments and a comment bar
 * that follows the soft keyboard. On start, initViews runs initAfter, which builds the presenter
 * and GetCircleData, wires the list in initView and then triggers one refresh. Refresh and
 * load-more both go through cData.circleData with the URL from getInterface, and results return
 * through update2loadData. The fields page, ft and pageLoading tie those two paths together, and
 * commentConfig links the comment bar to the chosen post. Likes and comments change the adapter's
 * data first, then send a request on a background thread and report the outcome on the UI thread.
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
import android.util.Log;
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
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velrivex.adapter.CircleAdapter;
import com.velrivex.bean.CommentConfig;
import com.velrivex.json.circle.Content;
import com.velrivex.json.circle.Postpulishitems;
import com.velrivex.json.circle.Touser;
import com.velrivex.json.count.Count;
import com.velrivex.json.count.ViewCount;
import com.velrivex.mvp.contract.CircleContract;
import com.velrivex.mvp.presenter.CirclePresenter;
import com.velrivex.mvp.presenter.GetCircleData;
import com.velrivex.myinterface.CircleInterface;
import com.velrivex.utils.CommonUtils;
import com.velrivex.widgets.CommentListView;
import com.velrivex.widgets.dialog.UpLoadDialog;
import com.example.base_library.URLCode;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * View side of CircleContract: the update2 methods and the loading and error hooks are the
 * interface's entry points, and each update2 method works on the adapter's data list by data
 * index.
 */
@EActivity(R.layout.fragment_circle)
public class TopicsCircleActivity extends Activity implements CircleContract.View {


    @ViewById(R.id.rippleView_back)
    RippleView back;

    @ViewById(R.id.rippleView_more)
    RippleView more;
    @Extra
    String topicsTitle;

    /**
     * Query text placed between the base url and the encoded fid when getInterface builds the list
     * URL.
     */
    @Extra
    String parameter;
    // 1 刷新
    private static final int TYPE_PULLREFRESH = 1;
    // 2 加载更多
    private static final int TYPE_UPLOADREFRESH = 2;

    @ViewById(R.id.back_head)
    RelativeLayout rl;

    @ViewById(R.id.topics_title)
    RelativeLayout topics_title;
    /**
     * URL-encoded into every list URL and handed to the adapter together with the view count.
     */
    @Extra
    String fid;

    private LinearLayoutManager layoutManager;
    private SuperRecyclerView recyclerViews;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private CirclePresenter presenter;
    private CircleAdapter circleAdapter;
    private LinearLayout edittextbody;
    private EditText editText;
    private ImageView sendIv;
    private CommentConfig commentConfig;
    /**
     * The first three are written by the global layout listener on each keyboard change;
     * selectCircleItemH and selectCommentItemOffset are written by
     * measureCircleItemHighAndCommentItemOffset; getListviewOffset combines all five.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    private UpLoadDialog uploadDialog;
    /**
     * Read again before each sign-in-dependent action, so a login made after the screen opened is
     * picked up.
     */
    UserInformationContent informationContent;
    private RelativeLayout bodyLayout;

    @Pref
    Token_ token;
    @Extra
    String imgUrl;
    public static final int RESULT_OK = -1;
    public static final int RESULT_FIRST_USER = 1;
    GetCircleData cData;

    @RestService
    RestClient restClient;
    /**
     * Zero-based page index read by getInterface at call time: 0 after a refresh, raised by one
     * for each load-more and lowered by one when a load-more fails.
     */
    int page;

    String pages = "page=";

    String url = "https://api.wineforum.example/api/forum/post/jiushangquan?";
    Context mContext;

    /**
     * page must be 0 before initAfter, because initAfter queues the first refresh.
     */
    @AfterViews
    void initViews() {
        mContext = this;
        informationContent = UserInformation.getInstance().getUserInformationContent();
        page = 0;
        initAfter();
    }

    /**
     * Error callback handed to GetCircleData. Only a failed load-more is undone: pageLoading is
     * cleared and page goes back one, so a failure on page 3 leaves page at 2 and the next attempt
     * asks for page 3 again. Refresh failures change nothing here.
     */
    CircleInterface circleInterface = new CircleInterface() {

        @Override
        public void errorHandling(int sign) {
            if (sign == TYPE_UPLOADREFRESH) {
                pageLoading = false;
                if (page > 0)
                    page--;
            }
        }
    };

    public void initAfter() {
        MultiDex.install(this);
        presenter = new CirclePresenter(this);
        // The presenter has to exist before initView, which gives it to the adapter, and cData
        // before the queued refresh, which calls it.
        cData = new GetCircleData(presenter, this, circleInterface);
        initView();
        //第一次进入触发自动刷新
        recyclerViews.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                // Posting delays this until the swipe layout is attached. The listener is called
                // directly, so the first load takes the same path as a user pull.
                recyclerViews.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });

    }


    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    private void initView() {
        // The generic header is hidden and the topic title bar is shown instead.
        rl.setVisibility(View.GONE);
        topics_title.setVisibility(View.VISIBLE);
        initUploadDialog();

        recyclerViews = (SuperRecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);

        //设置刷新时动画的颜色，可以设置4个
        recyclerViews.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        recyclerViews.setLayoutManager(layoutManager);
        recyclerViews.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // While the comment bar is open, any touch on the list closes it and the keyboard.
        // Returning true consumes that touch, so it neither scrolls nor clicks an item.
        recyclerViews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        //下拉刷新
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the footer state matters because the scroll listener requests a page
                // only while isLoadingMore is true; a scroll to the bottom during a refresh
                // therefore sends nothing.
                recyclerViews.setLoadingMore(false);
                myResult();
            }

        };
        recyclerViews.setRefreshListener(refreshListener);

        /**
         * RecyclerView 滑动控制listview停止滑动glide加载图片
         */
        recyclerViews.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the bottom while the footer is loading requests the next page. ft is
                // true after every refresh and turns false only once onMoreAsked has fired, so a
                // first scroll to the bottom cannot trigger this. Nothing is sent while a page
                // request is still pending.
                if (isSlideToBottom(recyclerView)) {
                    if (recyclerViews.isLoadingMore()) {
                        if (!ft && !pageLoading) {
                            pageLoading = true;
                            page++;
                            cData.circleData(getInterface(), "1", new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests resume only when scrolling comes to rest and are paused for both
                // dragging and flinging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MyApplication.resumeRequests(mContext);
                } else {

                    MyApplication.pauseRequests(mContext);
                }
            }
        });

        // Data index i appears at adapter position i + 1 throughout this class; that is why
        // notifyItemChanged, getChildAt and scrollToPositionWithOffset all add one.
        circleAdapter = new CircleAdapter(this, 1);
        circleAdapter.setCirclePresenter(presenter);
        recyclerViews.setAdapter(circleAdapter);
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        //发布评论
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at send time. Without a signed-in user, a login prompt appears and
                // the bar stays open.
                informationContent = UserInformation.getInstance().getUserInformationContent();
                if (JudgeSignIn.judge() && informationContent != null) {

                    if (presenter != null) {
                        String content = editText.getText().toString().trim();
                        // When the trimmed text is empty, a notice is shown and the method returns
                        // before the bar is closed, so the user can keep typing.
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(TopicsCircleActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // commentConfig is the value stored when the bar was opened;
                        // circlePosition selects the post by data index.
                        presenter.addComment(content, commentConfig, circleAdapter.getDatas().get(commentConfig.circlePosition), informationContent.getUid(), informationContent.getUsername());
                    }
                    // Closing the bar also sets commentConfig to null and hides the keyboard.
                    updateEditTextBodyVisible(View.GONE, null);

                } else {
                    PromptLogin.popUpLoding(TopicsCircleActivity.this);
                }

            }
        });
        setViewTreeObserver();

        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

        more.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //更多按钮
            }
        });

    }

    /**
     * 判断是否滑到底部
     *
     * @param recyclerView
     * @return
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // A null view is treated as not at the bottom.
        if (recyclerView == null) return false;
        // At the bottom when the visible extent plus the scroll offset reaches the full range. For
        // example, with range 2000 and extent 800, an offset of 1200 gives 2000 >= 2000, which
        // counts as the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 动画的上传提示框
     */
    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(this);
    }


    /**
     * Times of the last two taps on the title, used for double-tap detection.
     */
    long mLastTime = 0;
    long mCurTime = 0;

    /**
     * 双击回到头部
     */
    @Click(R.id.head_text_circle)
    void initTitle() {
        // Taps at 1000 and 1250 ms differ by 250, which is under 300, so the list jumps to the
        // top. Both times are then set to 0, so a third tap at 1400 compares against 0 and is not
        // taken as another double tap.
        mLastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (mCurTime - mLastTime < 300) {//双击
            mCurTime = 0;
            mLastTime = 0;
            circleAdapter.MoveToPosition(layoutManager, recyclerViews.getRecyclerView(), 0);
        }
    }

    /**
     * true after each refresh and false once the more listener has fired, so the scroll listener
     * can request pages only after the first load-more.
     */
    boolean ft = true;

    /**
     * true while a load-more request is pending; cleared by update2loadData or by the error
     * callback.
     */
    boolean pageLoading = false;

    /**
     * page is reset before the call because getInterface reads it while building the URL.
     */
    void myResult() {
        ft = true;
        page = 0;
        cData.circleData(getInterface(), "1", new HashMap<String, String>(), TYPE_PULLREFRESH, recyclerViews);
    }

    /**
     * 监听系统中键盘的状态
     */
    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible frame ends at the keyboard's top edge. With the top forced to the
                // status bar height, keyboardH is the screen height minus the visible height.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // For example, screen 1920, status bar 72 and bottom 1100 give 1920 - 1028 = 892.
                // With bottom 1920 the result is 72, which is below 150 and so counts as no
                // keyboard.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // Read here rather than at setup, because the bar has only just been laid out as
                // visible.
                editTextBodyHeight = edittextbody.getHeight();

                // Whatever hides the keyboard, this closes the comment bar and clears
                // commentConfig.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls the selected post's row to the offset from getListviewOffset, so
                    // that the row, or the comment being answered, sits just above the comment
                    // bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system's status bar dimension; when it is missing, the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void update2DeleteCircle(final String circleId) {

        // Sends the delete URL for this tid in mode "2" along with the stored token, the adapter
        // and the id; GetCircleData handles the request and its outcome.
        cData.circleData("https://api.wineforum.example/api/forum/jsq/delete?tid=" + circleId, "2", token
                .accessToken().getOr(""), TYPE_PULLREFRESH, recyclerViews, circleAdapter, circleId);

    }

    @Override
    public void update2AddFavorite(int circlePosition, Touser addItem) {
        informationContent = UserInformation.getInstance().getUserInformationContent();
        if (JudgeSignIn.judge(this) && informationContent != null) {
            // The like is applied locally first: the current user is added to agreeusers (a new
            // list is created when it is null) and only that row is redrawn, at data index + 1.
            Content item = circleAdapter.getDatas().get(circlePosition);


            Touser touser = new Touser();
            // uid is turned into a long through its string form.
            touser.setUsreid(Long.parseLong(String.valueOf(informationContent.getUid())));
            touser.setUsername(informationContent.getUsername());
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
            PromptLogin.popUpLoding(this);
        }


    }

    /**
     * Runs on a background thread. Adding and removing a like both send this same request, which
     * carries only tid.
     */
    @Background
    void clickALike(String tid, String pid, int positions) {

        HashMap<String, String> data = new HashMap<>();
        data.put("tid", tid);

        try {
            // An empty string is sent when no token is stored. A failure is passed on as null.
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
        informationContent = UserInformation.getInstance().getUserInformationContent();


        if (JudgeSignIn.judge(this) && informationContent != null) {
            // Removes the first agreeusers entry whose user id string equals the current uid,
            // redraws the list and sends the request. When nothing matches, neither happens.
            Content item = circleAdapter.getDatas().get(circlePosition);
            if (item.getAgreeusers() != null) {
                ArrayList<Touser> items = item.getAgreeusers();
                for (int i = 0; i < items.size(); i++) {
                    if (String.valueOf(informationContent.getUid()).equals(String.valueOf(items.get(i).getUsreid()))) {
                        items.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
                        break;
                    }
                }
            }


        } else {
            PromptLogin.popUpLoding(this);
        }


    }

    @UiThread
    void refreshInterfaceClickALike(Result<String> result, int positions) {

        // A null result means the request failed, so the list is reloaded from the server;
        // otherwise a notice is shown only when errCode is 0.
        if (result == null) {
            Toast.makeText(TopicsCircleActivity.this, "点赞失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
            // Reloading replaces the like added or removed locally with the server's data.
            recyclerViews.setRefreshing(true);
            refreshListener.onRefresh();
        } else if (result.getErrCode() == 0) {
            Toast.makeText(TopicsCircleActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void update2AddComment(int circlePosition, Postpulishitems addItem) {
        // The comment is added to the post's reply list and shown at once; the form then sends
        // pid, tid, fid and the message, and only fid is URL-encoded.
        if (JudgeSignIn.judge(this)) {
            Content item = circleAdapter.getDatas().get(circlePosition);
            item.getPostpulishitems().add(addItem);
            circleAdapter.notifyDataSetChanged();

            HashMap<String, String> map = new HashMap<>();
            map.put("pid", String.valueOf(addItem.getPid()));
            map.put("tid", String.valueOf(addItem.getTid()));
            map.put("fid", URLCode.getURLEncoderString(String.valueOf(addItem.getFid())));
            map.put("message", addItem.getMessage());
            submitComments(map);
        } else {
            PromptLogin.popUpLoding(TopicsCircleActivity.this);
        }
        // The input is cleared whether or not the user is signed in.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {

    }

    /**
     * Runs on a background thread; any exception from the request becomes a null result for
     * refreshInterface.
     */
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
        // The server's message is shown whatever its error code, unlike the like path, which shows
        // it only when errCode is 0.
        if (result == null) {
            Toast.makeText(TopicsCircleActivity.this, "评论失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(TopicsCircleActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Closing passes null, which also clears the stored config.
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);

        // Measuring happens before the keyboard opens, so the global layout pass that the keyboard
        // causes already has the item height and comment offset. A null config skips this step.
        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void update2loadData(int loadType, ArrayList<Content> contents) {


        // A refresh stops the spinner and replaces the data; a load-more clears pageLoading and
        // appends to the existing list.
        if (loadType == TYPE_PULLREFRESH) {
            recyclerViews.setRefreshing(false);

            circleAdapter.setDatas(contents);
        } else if (loadType == TYPE_UPLOADREFRESH) {
            pageLoading = false;
            circleAdapter.getDatas().addAll(contents);
        }


        // With page 1, an empty result shows no notice; with page 0 or 2, it does.
        if (contents.size() <= 0 && page != 1) {
            Toast.makeText(this, "没有数据了", Toast.LENGTH_LONG).show();

        }

        // Only the first page of a non-empty result fetches the view count, using the first post's
        // topicid.
        if (page == 0 && contents.size() > 0)
            gettopicviewCount(1, "/api/forum/post/gettopicviewcount?topicid=" + contents.get(0).getTopicid(), contents.get(0).getTopicid());
        circleAdapter.notifyDataSetChanged();

        // Registered again after each load, with a threshold of 1. When fired, it moves the page
        // on: after a refresh at page 0, the first call asks for page 1 and marks a request as
        // pending.
        recyclerViews.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                ft = false;
                pageLoading = true;
                page++;
                cData.circleData(getInterface(), "1", new HashMap<String, String>(), TYPE_UPLOADREFRESH, recyclerViews);
            }
        }, 1);
    }


    String getInterface() {

        // The page number comes last, so page 2 gives a URL ending in "&page=2".
        return url + parameter + URLCode.getURLEncoderString(fid) + "&" + pages + page;
    }


    /**
     * 获取listview的偏移位置
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - rl.getHeight();
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            // A reply adds the distance from the chosen comment to the bottom of its post, which
            // moves the post down until that comment, not the post's end, sits just above the bar.
            // With an offset of 150, 208 becomes 358.
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    /**
     * 测量偏移量
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        // Only attached children can be found, so the child index is the adapter position minus
        // the first visible position: post 4 with row 3 first gives child 2. When the post is off
        // screen, the earlier height is kept.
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
                    // Walks up from the comment view to the post view, adding each parent's height
                    // minus the child's bottom. A comment ending at 200 in a 300-high list adds
                    // 100, and a list ending at 500 in a 650-high post adds 150, for a total of
                    // 250.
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

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }


    /**
     * Type 1 fetches the topic's count, passes it to the adapter's title, adds one locally and
     * then sends a type 2 request for viewTopic. The type 2 response is only logged.
     */
    void gettopicviewCount(final int type, String url, Long topicid) {
        StringRequest stringRequest = new StringRequest("https://api.wineforum.example" + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("error", response);
                if (1 == type) {
                    Gson gson = new Gson();
                    Count count = gson.fromJson(response, Count.class);
                    circleAdapter.setTitleContent("", fid, count.getContent(), topicid);

                    viewCount = count.getContent();

                    viewCount.setViewcount(viewCount.getViewcount() + 1);
                    gettopicviewCount(2, "/api/forum/post/viewTopic?topicid=" + String.valueOf(topicid), topicid);
                    circleAdapter.notifyDataSetChanged();
                } else {
                    Log.e("error", response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyError.getVolleyError(TopicsCircleActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers;
                // The bearer header is added only when a token is stored and the request is not
                // type 2; otherwise Volley's default headers are used.
                if (!TextUtils.isEmpty(token.accessToken().getOr("")) && 2 != type) {
                    headers = new HashMap<String, String>();
                    headers.put("Authorization", "bearer " + (token.accessToken().getOr("")));
                } else {
                    headers = super.getHeaders();
                }

                return headers;
            }
        };

        // Queued on the shared request queue instance, so the response arrives through the
        // listeners above.
        SingleVolleyRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Count object from the latest type 1 response, one higher than the server's value.
     */
    ViewCount viewCount;

    private static Boolean isExit = false;




}
