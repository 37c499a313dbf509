/*
 * Lists company post types and returns a tapped item to the caller. A tap puts the item under
 * "content", sets result code 100 and finishes the activity. Deleting sends a delete request by
 * item id through the same network callback as the list load. The list is fetched only when
 * initDate runs, on retry and on pull-to-refresh.
 */
package com.example.cloudlibrary.bean;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseDataBean;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.PostTypeListAdapter;
import com.example.cloudlibrary.json.postType.PostType;
import com.example.cloudlibrary.json.postType.PostTypeContentContent;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.data_library.InterfaceAddress;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class PostTypeBean extends BaseDataBean<BaseActivitys> implements XRecyclerView.LoadingListener {
    XRecyclerView mXRecyclerView;
    PostTypeListAdapter adapter;
    LoadingPage mLoadingPage;
    PostType postType;
    /**
     * In Java, field initialisers run after the super constructor, so `activity` is already set
     * here. This one callback serves both the list request and the delete request, so a delete
     * response is also parsed as PostType.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(activity, new INetWorkData() {
        @Override
        public void success(String obj, int what) {
            activity.dismissDialog();
            Log.e("obj","obj="+obj);
            try{
                // A parse error or null content falls into the catch and is shown exactly like an
                // empty list.
                postType = new Gson().fromJson(obj, PostType.class);
                if(postType.getContent().size()>0){
                    mLoadingPage.setVisibility(View.GONE);
                    // The page is hidden only on this non-empty path; the content is passed to the
                    // adapter as a raw List.
                    adapter.setList((List) postType.getContent());
                }else{
                    mLoadingPage.setVisibility(View.VISIBLE);
                    mLoadingPage.setLodingImg(1);
                }
            }catch (Exception e){
                mLoadingPage.setVisibility(View.VISIBLE);
                mLoadingPage.setLodingImg(1);
            }
        }

        @Override
        public void accessFailure(int what) {
            activity.dismissDialog();
            mLoadingPage.setVisibility(View.VISIBLE);
            mLoadingPage.setLodingImg(2);
        }
    });

    public PostTypeBean(BaseActivitys activity, MyHandler myHandler) {
        super(activity, myHandler);
        // Only the views are bound here; nothing in the constructor starts the first load.
        initViews();
    }

    @Override
    public void initViews() {
        mXRecyclerView = (XRecyclerView) activity.getView(R.id.mXRecyclerView);
        mXRecyclerView.setLayoutManager(MyLayoutManager.getLayoutManager(activity, 1));
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingListener(this);
        adapter = new PostTypeListAdapter(activity, R.layout.posts_management_item);
        mXRecyclerView.setAdapter(adapter);
        mLoadingPage = (LoadingPage) activity.getView(R.id.mloadingPage);
        mLoadingPage.setVisibility(View.GONE);

        adapter.setMyOnClickItem(new PostTypeListAdapter.myOnClickItem() {
            @Override
            public void myOnClick(int position, PostTypeContentContent ptc) {
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", ptc);
                it.putExtras(bundle);
                // The returned object sits under "content", the key AddStaffBean reads for
                // department, post and staff results.
                activity.setResult(100, it);
                activity.finish();
            }
        });

        adapter.setDeleteItem(new PostTypeListAdapter.DeleteItem() {
            @Override
            public void myDelete(int position, PostTypeContentContent ptc) {
                // The id is taken from the adapter's row at position; the passed ptc is not used.
                InterfaceAddress.getInstance().deleteCompanyPostType(netWorkRequest,adapter.getDatas().get(position).getId());
            }
        });

        mLoadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView r) {
                // Retry reloads without hiding the page; success hides it again when data is
                // present.
                initDate();
            }
        });
    }

    @Override
    public void initDate() {
        activity.showDialog("数据读取中...");
        InterfaceAddress.getInstance().companyPostType(netWorkRequest);
    }

    @Override
    public void onRefresh() {
        initDate();
        // Called right after the request is sent, so the refresh indicator stops before the
        // response arrives.
        mXRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Only one list is fetched, so load-more is ended at once.
        mXRecyclerView.loadMoreComplete();
    }
}
