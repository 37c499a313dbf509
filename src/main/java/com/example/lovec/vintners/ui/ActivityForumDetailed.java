/*
 * Shows one forum thread, identified by tid, as a paged list of posts. getForumDetails first
 * fetches a summary on a background thread. myUiThread then copies its view and reply counts and
 * requests the first page, using the signed-in call when JudgeSignIn reports a login and the
 * anonymous call otherwise. refreshInterface appends each page to arrayList, which is also the
 * adapter's backing list, so the page field decides whether a result replaces the rows or is added
 * to them. A local "comment" broadcast and the reply popup's result keep the reply count and the
 * list current, and two callbacks set the collection icon.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ForumDetailedAdapter;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.forumdetailed.ForumDetailed;
import com.example.lovec.vintners.json.forumdetailed.ForumDetailedContents;
import com.example.lovec.vintners.json.forumdetailed.ForumDetailsContent;
import com.example.lovec.vintners.method.SubmitCollection;
import com.example.lovec.vintners.method.WhetherCollection;
import com.example.lovec.vintners.myinterface.CollectionInterface;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.myinterface.WhetherCollectionInterface;
import com.example.lovec.vintners.view.MyException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * @展示论坛详情
 */
@EActivity(R.layout.activityforumdetailed)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityForumDetailed extends Activity implements XRecyclerView.LoadingListener {
    /**
     * Title sent to the share screen; refreshInterface overwrites it with the first post's subject
     * on every non-empty page.
     */
    @Extra
    String fname;
    /**
     * Can arrive empty when the screen is opened from a link; initViews then reads it from the
     * link's "id" query parameter.
     */
    @Extra
    String tid;
    /**
     * The summary response replaces views and replies before the adapter exists, and they reach
     * the adapter only when it is first built.
     */
    @Extra
    String views;
    @Extra
    String replies;
    @ViewById(R.id.myNavigation2Title)
    TextView tv_titleBar;
    @ViewById(R.id.myNavigation2Collection)
    ImageButton ib_Collection;
    @ViewById(R.id.mybottomnavigation_Number)
    TextView tv_Number;
    @ViewById(R.id.forumdetailed_List)
    XRecyclerView recyclerView;
    @ViewById(R.id.forumdetailedLoding)
    UniversalLoadingView mLoadingView;
    ForumDetailedAdapter adapter;
    /**
     * Shared with the adapter, so changes here must be followed by a notify call; index 0 serves
     * as the thread's opening post for the collect and comment buttons.
     */
    ArrayList<ForumDetailedContents> arrayList = new ArrayList<>();
    @Pref
    Token_ token;
    @RestService
    RestClient restClient;
    Context context;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Click(R.id.myNavigation2Back)
    void back() {
        finish();
    }

    /**
     * Collecting needs a login; when signed in with an empty list nothing happens, and otherwise
     * the first item's tid and subject are sent with the type "tid".
     */
    @Click(R.id.myNavigation2Collection)
    void myCollection() {
        if (!JudgeSignIn.judge(context)) {
            PromptLogin.popUpLoding(this);
        } else if (arrayList != null && arrayList.size() > 0) {
            SubmitCollection.myCollection(this, "" + arrayList.get(0).getTid(), arrayList.get(0).getSubject(), "tid", collectionInterface);
        }
    }

    /**
     * No login check here; the reply targets the first post's pid, and request code 0 brings
     * control back to myOnActivityResult.
     */
    @Click({R.id.mybottomnavigation_Title, R.id.mybottomnavigation_Number})
    void myComment() {
        if (arrayList.size() > 0) {
            PopupWindowSubmitReply_.intent(getContext())
                    .tid("" + arrayList.get(0).getTid())
                    .fid("" + arrayList.get(0).getFid())
                    .pid("" + arrayList.get(0).getPid())
                    .startForResult(0);
        }
    }

    @Click(R.id.mybottomnavigation_Share)
    void myShare() {
        if (arrayList != null && arrayList.size() > 0) {
            Intent intent = new Intent(this, ShareSelectPicPopupWindow.class);
            intent.putExtra("withTitle", fname);
            // The link is built from the tid extra, not from a list item, so it works even before
            // fname is updated.
            intent.putExtra("withTargetUrl", "http://api.winehub.example/share/forum/" +
                    tid);
            intent.putExtra("image", "image");
            startActivity(intent);
        }
    }

    @AfterViews
    void initViews() {
        Intent i_getvalue = getIntent();
        // Only an empty or null extra falls back to the intent data; a link without an "id"
        // parameter leaves tid null.
        if (tid == null || tid.equals("")) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                tid = uri.getQueryParameter("id");
            }
        }
        // Set before the listeners below use getContext, so the judge and popup calls get this
        // activity.
        setContext(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Paired with the unregister in onDestroy; the null check there covers an activity
        // destroyed before this line ran.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("comment"));
        // An empty string is used when no access token is stored.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();
        userInformationContent = UserInformation.getInstance().getUserInformationContent();
        // Reload repeats the sign-in branch of myUiThread but skips the summary request, so views
        // and replies keep their earlier values.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                if (!JudgeSignIn.judge(context)) {
                    WhetherCollection.topicDetails(ActivityForumDetailed.this, "",
                            tid, whetherCollectionInterface);
                    initData();
                } else {
                    WhetherCollection.topicDetails(ActivityForumDetailed.this,
                            mapToken.get("access_token"), tid, whetherCollectionInterface);
                    initDataSignIn();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // The first request always loads page 0, which makes refreshInterface clear and replace
        // the rows.
        page = 0;
        getForumDetails();
    }

    @Background
    void getForumDetails() {
        try {
            // The summary request runs first; myUiThread starts the post list only after it
            // succeeds. A failure here shows the failed state, whose reload asks for the list.
            myUiThread(restClient.getForumDetaileds(tid));
        } catch (Exception e) {
            e.printStackTrace();
            myUiThread(null);
        }
    }

    LocalBroadcastManager broadcastManager;

    @Override
    protected void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    //广播接收者
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The label is read back as an integer and increased by one, for example "12" becomes
            // "13".
            int number = Integer.parseInt(tv_Number.getText().toString());
            tv_Number.setText(String.valueOf(number + 1));
        }
    };

    /**
     * 功能:判断数据是否已经收藏
     */
    @UiThread
    void myUiThread(Result<ForumDetailsContent> result) {
        // On a null result or a non-zero error code, the post list is not loaded, and the
        // loading view shows the failed state.
        if (result != null && result.getErrCode() == 0) {
            // These values are captured only when the adapter does not exist yet; later summaries
            // do not reach it.
            views = String.valueOf(result.getContent().views);
            replies = String.valueOf(result.getContent().replies);
            // The collection check and the page load use the same login test, so both are
            // anonymous or both carry the token.
            if (!JudgeSignIn.judge(this)) {
                WhetherCollection.topicDetails(ActivityForumDetailed.this, "",
                        tid, whetherCollectionInterface);
                initData();
            } else {
                WhetherCollection.topicDetails(ActivityForumDetailed.this,
                        mapToken.get("access_token"), tid, whetherCollectionInterface);
                initDataSignIn();
            }
        } else {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }
    }

    MyApplication myApplication;
    Map<String, String> mapToken;
    UserInformationContent userInformationContent;
    int page = 0;

    /**
     * 没有登录初始化数据.
     */
    @Background
    void initData() {
        try {
            // Loads the current page without a token; refreshInterface decides whether the rows
            // are replaced or appended.
            ForumDetailed forumDetailed = restClient.getForumDetailed(tid, page);
            refreshInterface(forumDetailed);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    /**
     * 有登录初始化数据
     */
    @Background
    void initDataSignIn() {
        try {
            // Read again from preferences so that a login made after initViews is used.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            ForumDetailed forumDetailed = restClient.getForumDetailedSignIn(tid, page);
            refreshInterface(forumDetailed);
        } catch (Exception e) {
            //请求失败时改为未登录请求
            if (MyException.exception(e)) initData();
            e.printStackTrace();
        }
    }

    /**
     * 配置回调用户界面
     *
     * @param forumDetailed
     */
    @UiThread
    void refreshInterface(ForumDetailed forumDetailed) {
        // With no content the list is left as it is: page 0 only hides the loading view, and every
        // page ends the pull-to-refresh spinner.
        if (forumDetailed.getContent() == null) {
            if (page == 0) {
                mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
            }
            recyclerView.refreshComplete();
            return;
        }
        // A non-empty page 0 clears the old rows before appending, so a refresh replaces the
        // thread instead of duplicating it.
        if (page == 0 && forumDetailed.getContent().getContent().size() > 0) {
            arrayList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        } else if (page == 0 && forumDetailed.getContent().getContent().size() <= 0) {
            // An empty first page hides the loading view as well.
            mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        }
        // An empty page stops load-more, for example page 3 returning no posts; otherwise the
        // refresh spinner is closed.
        if (forumDetailed.getContent().getContent().size() <= 0) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.refreshComplete();
        }
        if (forumDetailed.getContent() != null &&
                forumDetailed.getContent().getTotalElements() != null) {
            // The server total replaces the count, including any increments made earlier by the
            // comment broadcast.
            tv_Number.setText(String.valueOf(forumDetailed.getContent().getTotalElements()));
        }
        arrayList.addAll(forumDetailed.getContent().getContent());
        // Only non-empty pages change fname, so an empty page keeps the earlier subject.
        if (forumDetailed.getContent().getContent().size() >= 1)
            fname = forumDetailed.getContent().getContent().get(0).getSubject();
        // The adapter is built once with the current list and listeners; after that it only needs
        // notifying, because it holds this same list.
        if (adapter == null) {
            adapter = new ForumDetailedAdapter(this, arrayList, views, replies, fname, onClickAReply, onClickALike, useronComment, userOnClickALike);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞
     */
    @Background
    void clickALike(int tid, int pid, int positions) {
        // The like request body carries the post's tid and pid as strings.
        HashMap<String, String> data = new HashMap<>();
        data.put("tid", String.valueOf(tid));
        data.put("pid", String.valueOf(pid));
        try {
            // The token stored now, so a sign-in made on this screen is used.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            Result<String> result = restClient.clickALike(data);
            refreshInterfaceClickALike(result, positions);
        } catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    /**
     * 点赞之后回调用户界面
     *
     * @param result
     */
    @UiThread
    void refreshInterfaceClickALike(Result<String> result, int positions) {
        // Only an error code of zero changes the local count; other results are dropped without a
        // message.
        if (result.getErrCode() == 0) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            ForumDetailedContents forumDetailedContents = arrayList.get(positions);
            //支持数
            int support = forumDetailedContents.getHotreplyNumber().getSupport();
            // Only this exact message lowers the count, and never below zero; any other success
            // text raises it, so a support of 5 becomes 4 or 6.
            if ("取消点赞成功".equals(result.getMsg()) && support > 0) {
                forumDetailedContents.getHotreplyNumber().setSupport(support - 1);
            } else {
                forumDetailedContents.getHotreplyNumber().setSupport(support + 1);
            }
            arrayList.set(positions, forumDetailedContents);
            // Only the changed row is redrawn, using the position the click reported.
            adapter.myNotifyItemChanged(forumDetailedContents, positions);
        }
    }

    /**
     * Same behaviour as userOnClickALike: signed-in users like the tapped post, and others get the
     * login prompt.
     */
    ForumDetailedAdapter.MyClickALikeFirst onClickALike = new ForumDetailedAdapter.MyClickALikeFirst() {

        @Override
        public void onItemClick(View view, int position) {
            if (JudgeSignIn.judge(getContext())) {
                clickALike(arrayList.get(position).getTid(), arrayList.get(position).getPid(), position);
            } else {
                PromptLogin.popUpLoding(ActivityForumDetailed.this);
            }
        }
    };
    //回复
    ForumDetailedAdapter.MyClickAReplyFirst onClickAReply = new ForumDetailedAdapter.MyClickAReplyFirst() {

        @Override
        public void onItemClick(View v, int position) {
            // An empty pid sends the reply to the thread itself, while useronComment passes the
            // tapped post's pid.
            if (JudgeSignIn.judge(getContext())) {
                PopupWindowSubmitReply_.intent(getContext())
                        .tid("" + arrayList.get(position).getTid())
                        .fid("" + arrayList.get(position).getFid())
                        .pid("")
                        .startForResult(0);
            } else {
                PromptLogin.popUpLoding(ActivityForumDetailed.this);
            }
        }
    };

    ForumDetailedAdapter.MyClickALike userOnClickALike = new ForumDetailedAdapter.MyClickALike() {

        @Override
        public void onItemClick(View v, int position) {
            // The position indexes arrayList directly, so it must match the adapter's position in
            // that list.
            if (JudgeSignIn.judge(getContext())) {
                clickALike(arrayList.get(position).getTid(), arrayList.get(position).getPid(), position);
            } else {
                PromptLogin.popUpLoding(ActivityForumDetailed.this);
            }
        }
    };

    ForumDetailedAdapter.MyClickAReply useronComment = new ForumDetailedAdapter.MyClickAReply() {

        @Override
        public void onItemClick(View v, int position) {
            // Replies to the tapped post through its pid; the popup returns with request code 0 to
            // refresh the list.
            if (JudgeSignIn.judge(getContext())) {
                PopupWindowSubmitReply_.intent(getContext())
                        .tid("" + arrayList.get(position).getTid())
                        .fid("" + arrayList.get(position).getFid())
                        .pid("" + arrayList.get(position).getPid())
                        .startForResult(0);
            } else {
                PromptLogin.popUpLoding(ActivityForumDetailed.this);
            }
        }
    };
    /**
     * 功能:收藏接口.
     */
    CollectionInterface collectionInterface = new CollectionInterface() {
        // Result of a collect or uncollect action: true shows the yellow icon and false the grey
        // one.
        @Override
        public void collection(boolean ft) {
            if (ft) {
                ib_Collection.setImageResource(R.mipmap.sc_yellow);
            } else {
                ib_Collection.setImageResource(R.mipmap.sc_grey);
            }
        }
    };
    /**
     * Same icon mapping as collectionInterface, but driven by the status check run on each load.
     */
    WhetherCollectionInterface whetherCollectionInterface = new WhetherCollectionInterface() {

        @Override
        public void topicDetailsInterface(boolean fav) {
            if (fav) {
                ib_Collection.setImageResource(R.mipmap.sc_yellow);
            } else {
                ib_Collection.setImageResource(R.mipmap.sc_grey);
            }
        }
    };

    @OnActivityResult(0)
    void myOnActivityResult() {
        // Any result from the reply popup reloads page 0 with the signed-in call, which falls back
        // to anonymous when MyException accepts the error.
        page = 0;
        initDataSignIn();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets to page 0, so refreshInterface clears the list once the new rows
        // arrive.
        page = 0;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request; refreshInterface then appends the rows, or
        // stops load-more when the page is empty.
        page++;
        loadingData();
    }

    void loadingData() {
        // Used by refresh and load-more, and it also checks the collection status again, so the
        // icon stays in step with each reload.
        if (!JudgeSignIn.judge(this)) {
            WhetherCollection.topicDetails(this, "", tid, whetherCollectionInterface);
            initData();
        } else {
            WhetherCollection.topicDetails(this, mapToken.get("access_token"), tid, whetherCollectionInterface);
            initDataSignIn();
        }
    }
}
