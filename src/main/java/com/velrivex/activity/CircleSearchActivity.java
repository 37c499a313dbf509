/*
 * Searches forum posts by a typed query and shows the results in a pull-to-refresh list with
 * paging, inline likes and a comment box. Enter in the search field or a pull refresh resets page
 * to 0 and calls cData with a query built by getInterface; reaching the bottom or the
 * more-listener raises page and asks for the next page. update2loadData then replaces or appends
 * the adapter's list. Likes and comments change the local item at once, then send a request from a
 * background method whose result comes back on the UI thread. A global layout listener tracks the
 * keyboard height to hide the comment box or scroll the chosen post above it, while page and ft
 * are shared by the scroll listener, the more-listener, the error callback and refresh.
 */
package com.velrivex.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.support.multidex.MultiDex;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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
import com.bumptech.glide.Glide;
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
import com.example.base_library.URLCode;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_circle_search)
public class CircleSearchActivity extends Activity implements CircleContract.View {

    /**
     * Holds the same value, -1, as the inherited Activity.RESULT_OK, and hides it inside this
     * class.
     */
    public static final int RESULT_OK = -1;
    /**
     * These load types are passed to cData.circleData and tested in update2loadData: type 1
     * replaces the list and stops the spinner, type 2 appends.
     */
    private static final int TYPE_PULLREFRESH = 1;//下拉刷新
    private static final int TYPE_UPLOADREFRESH = 2;//加载更多

    private RelativeLayout bodyLayout;
    private LinearLayoutManager layoutManager;

    private LinearLayout edittextbody;
    private EditText editText;
    private ImageView sendIv;

    /**
     * screenHeight, currentKeyboardH and editTextBodyHeight are written only by the global layout
     * listener, and selectCircleItemH and selectCommentItemOffset only by
     * measureCircleItemHighAndCommentItemOffset; getListviewOffset combines all of them.
     */
    private int screenHeight;//屏幕高度
    private int currentKeyboardH;//键盘高度
    private int selectCircleItemH;//选中动态的高度
    private int selectCommentItemOffset;

    /**
     * Target of the comment being typed; updateEditTextBodyVisible overwrites it, and each hide
     * path in this class passes null, so the send button relies on it having been set when the box
     * was shown.
     */
    private CommentConfig commentConfig;

    private int editTextBodyHeight;

    /**
     * Created in initAfter, which must run before any listener below can fire.
     */
    GetCircleData cData;

    private SuperRecyclerView recyclerViews;
    private CircleAdapter circleAdapter;
    @RestService
    RestClient restClient;

    /**
     * Zero-based page index put into the query by getInterface; new searches and refreshes set it
     * to 0, load-more paths raise it, and error code 2 lowers it again.
     */
    int page = 0;
    private CirclePresenter presenter;
    /**
     * Re-read from the UserInformation singleton before each like or comment action rather than
     * cached once.
     */
    UserInformationContent informationContent;
    @Pref Token_ token;
    @ViewById(R.id.topics_search_content) EditText et_content;
    @ViewById(R.id.rippleView_cancel) RippleView rv_cancel;
    @ViewById(com.example.brirerix.R.id.title_ll) LinearLayout title_ll;
    /**
     * Optional extra; when non-empty getInterface adds it as the fid parameter.
     */
    @Extra String fid;
    /**
     * Passed to GetCircleData as its error callback. On code 2 it undoes the page increment and
     * clears ft, so the next bottom reach asks for the same page again: page 3 fails, page drops
     * to 2, the next load-more raises it back to 3.
     */
    CircleInterface circleInterface = new CircleInterface() {
        @Override
        public void errorHandling(int error) {
            if (2 == error) {
                if (page > 0)
                    page--;
                ft = false;
            }
        }
    };
    //获取帖子浏览数量
    ViewCount viewCount;
    /**
     * Base of the search query; getInterface appends fid, page and the message key, and callers
     * append the encoded search text.
     */
    String url = "https://api.circle-forum.example/api/forum/post/circlefeed?";
    /**
     * Kept as a field so refreshInterfaceClickALike can trigger a reload from code.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @AfterViews
    void initViews() {
        // Must come first: the adapter set up below receives presenter, and the listeners call
        // cData.
        initAfter();
        // A non-empty search field is cleared; only an empty one leaves the screen.
        rv_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (!TextUtils.isEmpty(et_content.getText().toString())) {
                    et_content.setText("");
                } else {
                    myBack();
                }
            }
        });
        et_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Enter press start one search instead of two;
                // returning false still lets the EditText handle the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), 0);
                    }
                    // 当检测到用户按下Enter时所触发的事件，这里加入自己的操作
                    if (!TextUtils.isEmpty(et_content.getText().toString())) {
                        // A new search starts at page 0 and sends the access token, whereas the
                        // load-more calls use the circleData overload without a token argument.
                        page = 0;
                        cData.circleData(getInterface() + URLCode.getURLEncoderString(et_content.getText().toString()), "1", token.accessToken().getOr(""), new HashMap<>(), TYPE_PULLREFRESH, recyclerViews);
                    } else {
                        Toast.makeText(CircleSearchActivity.this, "请输入内容后再试", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        recyclerViews = (SuperRecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);

        recyclerViews.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        recyclerViews.setLayoutManager(layoutManager);
        recyclerViews.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // While the comment box is open, a touch on the list only closes it and is consumed, so
        // that touch does not also scroll.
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
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels the load-more state before myResult reloads page 0.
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
                    // Bottom reach only counts while the list reports a load-more in progress.
                    if (recyclerViews.isLoadingMore()) {
                        // ft is true after a pull refresh or a scroll load and false once the
                        // more-listener has fired or a load-more has failed. Only in the second
                        // state does reaching the bottom request another page.
                        if (!ft) {
                            // Setting ft right after raising page stops further scroll events at
                            // the bottom from repeating the request until ft is cleared again.
                            page++;
                            ft = true;
                            if (!TextUtils.isEmpty(et_content.getText().toString())) {
                                cData.circleData(getInterface() + URLCode.getURLEncoderString(et_content.getText().toString()), "1", new HashMap<>(), TYPE_UPLOADREFRESH, recyclerViews);
                            } else {
                                Toast.makeText(CircleSearchActivity.this, "请输入内容后再试", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are paused while the list moves and resumed once it is idle,
                // which cuts loading during flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CircleSearchActivity.this).resumeRequests();
                } else {
                    Glide.with(CircleSearchActivity.this).pauseRequests();
                }
            }
        });
        // Adapter positions are the data index plus one throughout this class, as in the
        // circlePosition + 1 calls below.
        circleAdapter = new CircleAdapter(this, 2);
        circleAdapter.setCirclePresenter(presenter);
        recyclerViews.setAdapter(circleAdapter);

        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not signed in shows the login prompt and leaves the box open; empty trimmed text
                // shows a toast and also leaves it open; otherwise the comment goes to the
                // presenter and the box closes.
                informationContent = UserInformation.getInstance().getUserInformationContent();
                if (JudgeSignIn.judge() && informationContent != null) {
                    if (presenter != null) {
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(CircleSearchActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // commentConfig.circlePosition selects the post from the adapter data, so
                        // commentConfig must be non-null here.
                        presenter.addComment(content, commentConfig, circleAdapter.getDatas().get(commentConfig.circlePosition), informationContent.getUid(), informationContent.getUsername());
                    }
                    updateEditTextBodyVisible(View.GONE, null);
                } else {
                    PromptLogin.popUpLoding(CircleSearchActivity.this);
                }
            }
        });
        // Called after edittextbody is assigned because the layout listener reads its height.
        setViewTreeObserver();
    }

    /**
     * True when visible extent plus scrolled offset reaches the total range: range 2000, extent
     * 800, offset 1200 gives 2000 >= 2000. A list shorter than the view also counts, since offset
     * 0 and extent >= range.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Pull-refresh path: restores ft and page 0 and reloads with the current text; unlike the
     * Enter handler it does not check for empty text first.
     */
    void myResult() {
        ft = true;
        page = 0;
        cData.circleData(getInterface() + URLCode.getURLEncoderString(et_content.getText().toString()), "1", token.accessToken().getOr(""), new HashMap<>(), TYPE_PULLREFRESH, recyclerViews);
    }

    /**
     * Starts true, so the scroll listener requests nothing until the more-listener or an error
     * callback clears it.
     */
    boolean ft = true;

    public void initAfter() {
        MultiDex.install(this);
        presenter = new CirclePresenter(this);
        // circleInterface is handed over here so load errors reach the page rollback above.
        cData = new GetCircleData(presenter, this, circleInterface);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Lets the presenter release what it holds before the activity goes away.
            presenter.recycle();
        }
        super.onDestroy();
    }

    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // Runs on every layout pass of the body, so the work below is guarded by a change in
        // keyboard height.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Forcing top to the status bar height makes the keyboard height below exclude
                // exactly the status bar: screen 1920, bar 60, bottom 1100 gives 1920 - 1040 =
                // 880; with no keyboard, bottom 1920 gives 60.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;
                editTextBodyHeight = edittextbody.getHeight();
                // Values under 150 pixels, such as the 60 above, are taken as a closed keyboard,
                // and the comment box is hidden with it.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls the selected post (adapter position circlePosition + 1) so it ends
                    // just above the comment box and keyboard.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status bar dimension; if it is not found the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 删除自己的动态回调
     *
     * @param circleId
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        // Builds the delete request from circleId and hands the adapter and id to the helper; it
        // passes "2" where listing calls pass "1".
        cData.circleData("https://api.circle-forum.example/api/forum/jsq/delete?tid=" + circleId, "2", token.accessToken().getOr(""), TYPE_PULLREFRESH, recyclerViews, circleAdapter, circleId);
    }

    @Override
    public void update2AddFavorite(int circlePosition, Touser addItem) {
        informationContent = UserInformation.getInstance().getUserInformationContent();
        if (JudgeSignIn.judge() && informationContent != null) {
            // The current user is added to the post's agree list first, creating the list when it
            // is null, so the like shows before the server answers.
            Content item = circleAdapter.getDatas().get(circlePosition);
            Touser touser = new Touser();
            touser.setUsreid(Long.parseLong(String.valueOf(informationContent.getUid())));
            touser.setUsername(informationContent.getUsername());
            if (item.getAgreeusers() == null) {
                ArrayList<Touser> arrayList = new ArrayList<>();
                arrayList.add(touser);
                item.setAgreeusers(arrayList);
            } else {
                item.getAgreeusers().add(touser);
            }
            // Notifies the adapter position, which is one past the data index.
            circleAdapter.notifyItemChanged(circlePosition + 1);
            clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
        } else {
            PromptLogin.popUpLoding(CircleSearchActivity.this);
        }
    }

    /**
     * Runs off the UI thread. On any exception refreshInterfaceClickALike is called with a null
     * result.
     */
    @Background
    void clickALike(String tid, String pid, int positions) {
        HashMap<String, String> data = new HashMap<>();
        data.put("tid", tid);
        try {
            // The bearer token is set on the shared rest client before each call; an empty string
            // is used when no token is stored.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            com.example.lovec.vintners.json.Result<String> result = restClient.clickALike(data);
            refreshInterfaceClickALike(result, positions);
        } catch (Exception e) {
            e.printStackTrace();
            refreshInterfaceClickALike(null, positions);
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        informationContent = UserInformation.getInstance().getUserInformationContent();
        if (JudgeSignIn.judge() && informationContent != null) {
            Content item = circleAdapter.getDatas().get(circlePosition);
            // Removes only the first agree entry whose id text matches the current uid and then
            // sends the request; a null list or no match sends nothing.
            if (item.getAgreeusers() != null) {
                ArrayList<Touser> items = item.getAgreeusers();
                for (int i = 0; i < items.size(); i++) {
                    // Ids are compared as strings, so differing numeric types with the same digits
                    // still match.
                    if (String.valueOf(informationContent.getUid()).equals(String.valueOf(items.get(i).getUsreid()))) {
                        items.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        clickALike(String.valueOf(item.getTid()), String.valueOf(item.getPid()), circlePosition);
                        return;
                    }
                }
            }
        } else {
            PromptLogin.popUpLoding(CircleSearchActivity.this);
        }
    }

    @UiThread
    void refreshInterfaceClickALike(com.example.lovec.vintners.json.Result<String> result, int positions) {
        // A null result shows a failure message and reloads the results from the server. Otherwise
        // a message is shown only when errCode is 0.
        if (result == null) {
            Toast.makeText(CircleSearchActivity.this, "点赞失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
            // onRefresh is invoked directly below, which does not itself show the spinner, so it
            // is switched on here.
            recyclerViews.setRefreshing(true);
            refreshListener.onRefresh();
        } else if (result.getErrCode() == 0) {
            Toast.makeText(CircleSearchActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void update2AddComment(int circlePosition, Postpulishitems addItem) {
        if (JudgeSignIn.judge()) {
            Content item = circleAdapter.getDatas().get(circlePosition);
            // Precondition: the post's comment list is non-null. The comment is added locally
            // before submission; if submission fails, only a toast appears and the local entry
            // stays.
            item.getPostpulishitems().add(addItem);
            circleAdapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("pid", String.valueOf(addItem.getPid()));
            map.put("tid", String.valueOf(addItem.getTid()));
            map.put("fid", String.valueOf(addItem.getFid()));
            map.put("message", addItem.getMessage());
            submitComments(map);
        } else {
            PromptLogin.popUpLoding(CircleSearchActivity.this);
        }
        // Runs whether or not the user is signed in.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {

    }

    @Background
    void submitComments(HashMap<String, String> map) {
        // Runs off the UI thread; any exception from the request becomes a null result for
        // refreshInterface on the UI thread.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        try {
            com.example.lovec.vintners.json.Result<String> result = restClient.submitReply(map);
            refreshInterface(result);
        } catch (Exception e) {
            e.printStackTrace();
            refreshInterface(null);
        }
    }

    @UiThread
    void refreshInterface(Result<String> result) {
        // A null result shows a failure toast; otherwise the server message is shown whatever its
        // errCode, unlike the like path.
        if (result == null) {
            Toast.makeText(CircleSearchActivity.this, "评论失败，请检测网络以后再重试。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CircleSearchActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Heights are measured here, before the keyboard opens, so the layout pass that follows
        // has them for getListviewOffset.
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
    public void update2loadData(int loadType, ArrayList<Content> circleList) {
        // Pull refresh replaces the adapter data; load-more appends to the existing list.
        if (loadType == TYPE_PULLREFRESH) {
            recyclerViews.setRefreshing(false);
            circleAdapter.setDatas(circleList);
        } else if (loadType == TYPE_UPLOADREFRESH) {
            circleAdapter.getDatas().addAll(circleList);
        }
        // The empty-result toast appears unless page is 1: an empty page 0 or page 2 shows it, an
        // empty page 1 does not.
        if (circleList.size() <= 0 && page != 1) {
            Toast.makeText(CircleSearchActivity.this, "没有查到数据", Toast.LENGTH_LONG).show();
        }
        // Only the first page with results fetches view counts, using the topic id of the first
        // post.
        if (page == 0 && circleList.size() > 0) {
            gettopicviewCount(1, "/api/forum/post/gettopicviewcount?topicid=" + circleList.get(0).getTopicid(), circleList.get(0).getTopicid());
        }
        circleAdapter.notifyDataSetChanged();
        // The more-listener is installed again after every load, replacing the one before.
        recyclerViews.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Clearing ft also lets the scroll listener request one more page.
                ft = false;
                // Raises page before building the query, so getInterface already includes the new
                // page number.
                page++;
                if (!TextUtils.isEmpty(et_content.getText().toString())) {
                    cData.circleData(getInterface() + URLCode.getURLEncoderString(et_content.getText().toString()), "1", new HashMap<>(), TYPE_UPLOADREFRESH, recyclerViews);
                } else {
                    Toast.makeText(CircleSearchActivity.this, "请输入内容后再试", Toast.LENGTH_LONG).show();
                }
            }
        }, 1);
    }

    void myBack() {
        onBackPressed();
    }

    /**
     * 文章详情浏览数展示
     */
    void gettopicviewCount(final int type, String url, final Long topicid) {
        StringRequest stringRequest = new StringRequest(
                "https://api.circle-forum.example" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("error", response);
                        if (1 == type) {
                            Gson gson = new Gson();
                            // Assumes a successful response parses to a Count with non-null
                            // content.
                            Count count = gson.fromJson(response, Count.class);
                            circleAdapter.setTitleContent("", fid, count.getContent(), topicid);
                            viewCount = count.getContent();
                            // Raises the shown count by one locally, alongside the type 2 request
                            // that follows.
                            viewCount.setViewcount(viewCount.getViewcount() + 1);
                            gettopicviewCount(2, "/api/forum/post/viewTopic?topicid=" + String.valueOf(topicid), topicid);
                            circleAdapter.notifyDataSetChanged();
                        } else {
                            Log.e("error", response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyVolleyError.getVolleyError(CircleSearchActivity.this, error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers;
                // The bearer header is added only when a token is stored and the type is not 2, so
                // the type 2 request always uses the default headers.
                if (!TextUtils.isEmpty(token.accessToken().getOr("")) && 2 != type) {
                    headers = new HashMap<>();
                    headers.put("Authorization", "bearer " + token.accessToken().getOr(""));
                } else {
                    headers = super.getHeaders();
                }
                return headers;
            }
        };
        // All requests go through the shared singleton queue.
        SingleVolleyRequestQueue.getInstance(CircleSearchActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * 计算listview需要滚动的偏移量=父布局的高度-列表中选中的circle的高度-（编辑框的高度+键盘的高度）-标题栏高度
     *
     * @param commentConfig
     * @return 需要偏移的量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        // Example: screen 1920, post 600, keyboard 880, edit box 120, title bar 150 gives 1920 -
        // 600 - 880 - 120 - 150 = 170; a reply adds selectCommentItemOffset on top.
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - title_ll.getHeight();

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论时加上评论项距动态底部的偏移量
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
        if (commentConfig == null) return;
        // getChildAt works on visible children only, so the adapter position is made relative to
        // the first visible one: post index 4 is adapter position 5, and with position 3 first
        // visible it is child 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        // If the post is off screen, the height from the previous measurement stays in place.
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //找到要回复的评论view,计算出该view距离所属动态底部的距离
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) {
                return;
            }
            //评论的VIEW
            View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
            if (selectCommentItem != null) {
                //选择的commentItem距选择的CircleItem底部的距离
                selectCommentItemOffset = 0;
                View parentView = selectCommentItem;
                // Adds, at each level, the gap between a child's bottom and its parent's height
                // until the post view is reached: comment bottom 200 in a list 300 high adds 100,
                // list bottom 900 in a post 1000 high adds 100, total 200.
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

    String getInterface() {
        // With fid "12" and page 0 this yields the base url plus "fid=12&page=0&message=", and the
        // caller appends the encoded search text.
        return (!TextUtils.isEmpty(fid) ? url + "fid=" + fid + "&page=" + page + "&message=" : url + "page=" + page + "&message=");
    }
}
