/*
 * Shows a paged member list that supports refresh and load-more, and opens the map screen when
 * ivMap is tapped. requestData fetches page 0 and replaces the rows, while onLoadMore fetches page
 * nowPage + 1 and appends them. Both parse a VipListBean with Requests.g and then call
 * initLoadAndMore, which sets the empty view and the no-more flag and stops the refresh and
 * load-more indicators. Tapping a row passes its bean to UiHelper.vipDetail.
 */
package com.example.oa.activtiyvips;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commenframe.singlehelper.GlideHelper;
import com.example.jswoa.R;
import com.example.oa.frame.activity.HXRecyclerActivity;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.UiHelper;
import com.example.oa.statichelper.ViewHelper;

public class ActivtiyVipLists extends HXRecyclerActivity {

    /**
     * Zero-based index of the last page loaded. It is reset to 0 on refresh and increased only
     * after a load-more succeeds.
     */
    private int nowPage;
    private InenrAdapter innerAdapter;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activityviplists;
        params.showTitle = true;
        params.showBack = true;
        params.titleId = R.string.vipLists;
    }

    @Override
    protected void initView() {
        super.initView();
        // Enables load-more, so the list calls onLoadMore when scrolled to its end.
        rvContent.setLoadingMoreEnabled(true);
        findViewById(R.id.ivMap).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showDialog(getString(R.string.oaLoading));
        requestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivMap)
            UiHelper.vipMap(this);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return innerAdapter = new InenrAdapter(this);
    }

    /**
     * Must be called after nowPage is updated, because the no-more test reads it. For example,
     * with totalPages 3, loading page 2 sets nowPage to 2, 2 + 1 equals 3, and no further loads
     * are offered. An empty adapter shows loading image state 1.
     */
    private void initLoadAndMore(VipListBean bean) {
        if (adapter.getItemCount() == 0) {
            loading.setLodingImg(1);
            loading.setVisibility(View.VISIBLE);
        } else loading.setVisibility(View.GONE);

        if (bean.getTotalPages() == (nowPage + 1)) {
            rvContent.setNoMore(true);
        } else rvContent.setNoMore(false);

        // Both indicators are stopped, since this method serves both the refresh path and the
        // load-more path.
        rvContent.refreshComplete();
        rvContent.loadMoreComplete();
    }

    @Override
    protected void requestData() {
        // A refresh always requests page 0.
        Requests.getVipLists(new HResponse() {
            @Override
            public void onResponse(String response) {
                String s = Requests.checkData(response);
                VipListBean vipListBean;
                // A null checkData result, a null parse, or null content all lead to the error
                // handler.
                if (s != null && (vipListBean = Requests.g.fromJson(s, VipListBean.class)) != null
                        && vipListBean.getContent() != null) {
                    innerAdapter.replace(vipListBean.getContent());
                    // nowPage is reset before initLoadAndMore runs, so the no-more test uses page
                    // 0.
                    nowPage = 0;
                    initLoadAndMore(vipListBean);
                } else onErrorResponse(new RuntimeException("解析失败"));
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                // The error image appears only when the list is empty, so a failed request keeps
                // rows that are already loaded.
                if (adapter.getItemCount() == 0) {
                    loading.setLodingImg(2);
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the page after nowPage. nowPage only changes on success, so a failed load-more
        // asks for the same page next time.
        Requests.getVipLists(new HResponse() {
            @Override
            public void onResponse(String response) {
                String s = Requests.checkData(response);
                VipListBean vipListBean;
                if (s != null && (vipListBean = Requests.g.fromJson(s, VipListBean.class)) != null
                        && vipListBean.getContent() != null) {
                    // Appends rather than replaces, so numbering by adapter position continues
                    // across pages.
                    innerAdapter.add(vipListBean.getContent());
                    nowPage++;
                    initLoadAndMore(vipListBean);
                } else onErrorResponse(new RuntimeException("解析失败"));
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                if (adapter.getItemCount() == 0) {
                    loading.setLodingImg(2);
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

                dismissDialog();
            }
        }, nowPage + 1);
    }

    private class InenrAdapter extends BaseRecycleAdapter<VipListBean.ContentBean, InenrAdapter.InnerHolder> {
        public InenrAdapter(Activity activity) {
            super(activity, R.layout.item_viplists);
        }

        @Override
        protected void setContent(InnerHolder holder, VipListBean.ContentBean bean, int position) {
            holder.tvNum.setText("" + (position + 1));
            GlideHelper.getInstance().bindImgCircle(holder.ivIcon, bean.getAvatarUrl());
            holder.tvName.setText(bean.getNickName());
            ViewHelper.setsSex(holder.ivSex, bean.getGender());
            holder.tvPhone.setText(bean.getPhone());
            holder.tvLocation.setText(bean.getCountry());
            // The counts are turned into text, because setText with an int would be read as a
            // string resource id.
            holder.tvLegal.setText("" + bean.getRightful());
            holder.tvInlegal.setText("" + bean.getUnRightful());
        }

        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }

        /**
         * Passes the tapped row's bean to UiHelper.vipDetail, which opens the detail screen.
         */
        @Override
        protected void itemClick(VipListBean.ContentBean bean) {
            super.itemClick(bean);
            UiHelper.vipDetail(activity, bean);
        }

        /**
         * Looks up each row's child views once, so binding a row does not search the view tree
         * again.
         */
        class InnerHolder extends RecyclerView.ViewHolder {
            private TextView tvNum;
            private TextView tvName;
            private TextView tvPhone;
            private TextView tvLocation;
            private TextView tvLegal;
            private TextView tvInlegal;
            private ImageView ivIcon;
            private ImageView ivSex;

            public InnerHolder(View itemView) {
                super(itemView);
                tvNum = (TextView) itemView.findViewById(R.id.tvNum);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
                tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
                tvLegal = (TextView) itemView.findViewById(R.id.tvLegal);
                tvInlegal = (TextView) itemView.findViewById(R.id.tvInlegal);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                ivSex = (ImageView) itemView.findViewById(R.id.ivSex);
            }
        }
    }
}
