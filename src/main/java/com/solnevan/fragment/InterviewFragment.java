/*
 * Shows the user's interview entries as a horizontal pager, with the centred page at full size and
 * its neighbours shrunk. initAfter registers a local "resubmit" broadcast receiver and sets up the
 * loading view, adapter, pager and its scroll and layout listeners, then loads the list. lazyLoad
 * posts the request, and onHandleMessage hides the loading state, fills the adapter and toggles
 * the empty icon. A "resubmit" broadcast repeats the load with the loading state shown and
 * schedules the progress HUD to be dismissed five seconds later.
 */
package com.solnevan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.base_library.BaseFragment;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.JudgeSignIn;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.solnevan.adapter.InterviewsAdapter;
import com.solnevan.entity.BespeakInterviews;

import java.util.HashMap;
import java.util.Map;

public class InterviewFragment extends BaseFragment {

    InterviewsAdapter adapter;

    LocalBroadcastManager broadcastManager;
    RecyclerViewPager mRecyclerView;
    /**
     * Shown when there is nothing to display: an empty or missing list, or a message whose what is
     * not 1.
     */
    LinearLayout icon;
    String access_token;
    UniversalLoadingView mLoadingView;


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_interview;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onDestroyView, so broadcasts reach the fragment only
        // while its view exists.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("resubmit"));
        mLoadingView = (UniversalLoadingView) findViewById(R.id.UniversalLoadingView);
        // The reload button of the loading view repeats the same request.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                lazyLoad();
            }
        });
        if (JudgeSignIn.judge(getActivity())) {
            access_token = MyApplication.getInstance().getMapToken().get("access_token");
        } else {
            access_token = "";
        }

        icon = (LinearLayout) findViewById(R.id.img_icon);
        icon.setVisibility(View.GONE);
        adapter = new InterviewsAdapter(getActivity());
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.speedRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRecyclerView.getChildCount();

                int width = mRecyclerView.getChildAt(0).getWidth();

                // Horizontal gap on each side of a centred page, which is where a centred page's
                // left edge sits; the width of the first child stands for every page.
                int padding = (mRecyclerView.getWidth() - width) / 2;

                // Scale each page down as it moves away from the centre
                for (int j = 0; j < childCount; j++) {

                    View v = recyclerView.getChildAt(j);

                    float rate = 0;

                    // Scale runs from 1 at the centre down to 0.9 one page width away, then stays
                    // at 0.9. For example, with a 1080 px pager and 800 px pages, padding is 140,
                    // and a page at left -260 gets rate (140+260)/800 = 0.5 and scale 0.95.
                    if (v.getLeft() <= padding) {

                        if (v.getLeft() >= padding - v.getWidth()) {

                            rate = (padding - v.getLeft()) * 1f / v.getWidth();

                        } else {

                            rate = 1;

                        }

                        v.setScaleY(1 - rate * 0.1f);

                        v.setScaleX(1 - rate * 0.1f);

                    } else {

                        // On the right side, rate counts up toward the centre instead: with the
                        // same sizes, left 540 gives (1080-140-540)/800 = 0.5 and scale 0.95,
                        // while any left beyond 940 keeps rate 0 and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {

                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();

                        }

                        v.setScaleY(0.9f + rate * 0.1f);

                        v.setScaleX(0.9f + rate * 0.1f);

                    }

                }

            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);

            }
        });
        // onScrolled only fires on a scroll, so after a layout the neighbours would stay full
        // size; this shrinks them to 0.9 at once.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int j = 0;

                // With fewer than three children only one neighbour is visible: the second child
                // when the pager is on page 0, otherwise the first.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            j = 1;
                            View v1 = mRecyclerView.getChildAt(j);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            j = 0;
                            View v1 = mRecyclerView.getChildAt(j);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }

                    }
                } else {

                    // With three or more children, children 0 and 2 flank the middle child, which
                    // keeps its scale.
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        Map<String, String> map = new HashMap<>();
        // Sends the token straight from the application map with an empty body; the reply is
        // delivered to onHandleMessage.
        myStringRequestPost("http://api.recruit.example/api/job/aboutfacelist", map, MyApplication.getInstance().getMapToken().get("access_token"));
    }

    @Override
    public void onHandleMessage(Message msg) {

        // The progress HUD and the loading view are both dismissed first, whatever the message.
        SVProgressHUD.dismiss(getContext());
        super.onHandleMessage(msg);
        mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
        if (msg.what == 1) {
            icon.setVisibility(View.GONE);
            Gson gson = new Gson();
            BespeakInterviews bespeak = gson.fromJson(msg.obj.toString(), BespeakInterviews.class);
            if (bespeak.getContent() == null || bespeak.getContent().size() == 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            // The parsed list is handed to addList even when the icon marks it as empty.
            adapter.addList(bespeak.getContent());
        } else {
            //没有网络加载状态（网络请求）
            if (icon.getVisibility() == View.GONE) {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);
            lazyLoad();
            // Dismisses the HUD five seconds after each resubmit, whether or not a reply has come.
            handler.postDelayed(runnable, 5000);
        }
    };
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SVProgressHUD.dismiss(getContext());
            // Removes any further copies of this runnable still queued from earlier broadcasts.
            handler.removeCallbacks(runnable);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initAfter set the manager.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroyView();
    }
}
