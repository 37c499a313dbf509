/*
 * Shows the list of flows grouped under type headers, plus a header row that opens the new-flow
 * screen. initData shows a dialog and calls requestData, which fetches all flows. A parsed list
 * goes to setContents, which inserts a title row wherever the type changes and hands the flat list
 * to ItemAdapter. ItemAdapter draws title and flow rows with separate layouts, picked by each
 * row's type field. A failed request shows the loading page only when no rows are displayed yet.
 * The dialog and the refresh and load-more indicators are closed in onFinished.
 */
package com.example.oa.activitymanageflow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.frame.activity.HXRecyclerActivity;
import com.example.oa.frame.adapers.AdapterEmpty;
import com.example.oa.frame.adapers.ItemRecycleAdapter;
import com.example.oa.frame.adapers.MultypeRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.Tlog;
import com.example.oa.statichelper.UiHelper;
import com.frame.activity.InitViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程管理主界面
 */

public class FlowManagerActivity extends HXRecyclerActivity {
    /**
     * Assigned inside getAdapter; setContents and onErrorResponse both use it, so getAdapter must
     * have run first.
     */
    private ItemAdapter itemAdapter;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        super.initParams(params);
        params.showTitle = true;
        params.titleId = R.string.oaAppname;
    }

    @Override
    protected void initData() {
        super.initData();
        showDialog(getString(R.string.oaLoading));
        // The dialog shown here is dismissed in onFinished.
        requestData();
    }

    @Override
    protected void requestData() {
        Requests.allFlowManager(new HResponse() {

            @Override
            public void onResponse(String response) {
                String jsonArray = Requests.checkData(response);
                // A null result or missing content falls through to onErrorResponse below, so bad
                // data is handled like a network failure.
                ListsBean listsBean = Requests.parse(jsonArray, ListsBean.class);
                if (listsBean != null && listsBean.getContent() != null) {
                    setContents(listsBean.getContent());
                    loading.setVisibility(View.GONE);
                } else {
                    onErrorResponse(new RuntimeException("不能解析"));
                }
            }

            @Override
            public void onErrorResponse(Throwable error) {
                Tlog.e("request Error : " + error.getMessage());
                super.onErrorResponse(error);
                // When rows are already shown, for example on a failed pull-to-refresh, the old
                // list stays and no failure page appears.
                if (itemAdapter.getItemCount() == 0) {
                    loading.setLodingImg(2);
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
                // Both list indicators are closed, whether the call came from pull-to-refresh or
                // load-more.
                rvContent.loadMoreComplete();
                rvContent.refreshComplete();
            }
        });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        // The sections appear in this order: an empty spacer built with 12, the fixed head view,
        // then the flow rows.
        sectionRecycleAdapter.addSection(new AdapterEmpty(this, 12));
        sectionRecycleAdapter.addSection(new HeadAdapter());
        sectionRecycleAdapter.addSection(itemAdapter = new ItemAdapter(this));
        return sectionRecycleAdapter;
    }

    private void setContents(List<ListsBean.ContentBean> datas) {
        // An empty result returns without calling replace, so any rows shown before stay on
        // screen.
        if (datas.size() == 0)
            return;
        // Example: types A, A, B, empty give title A, flow, flow, title B, flow, title "其他", flow.
        // Titles are added only between neighbours that differ, so a type split across the list
        // gets its title again.
        List<ItemTrueBean> userDatas = new ArrayList<>();
        userDatas.add(new ItemTrueBean(datas.get(0).getType()));
        userDatas.add(new ItemTrueBean(datas.get(0)));
        for (int i = 1; i < datas.size(); i++) {
            if (needAdd(datas.get(i - 1), datas.get(i))) {
                userDatas.add(new ItemTrueBean(datas.get(i).getType()));
            }
            userDatas.add(new ItemTrueBean(datas.get(i)));
        }
        itemAdapter.replace(userDatas);
    }

    private boolean needAdd(ListsBean.ContentBean bean1, ListsBean.ContentBean bean2) {
        String type1 = bean1.getType();
        String type2 = bean2.getType();
        boolean res = true;
        // Null and empty types count as the same missing type, so two untyped neighbours share one
        // title.
        if (TextUtils.isEmpty(type1) && TextUtils.isEmpty(type2)) {
            res = false;
            return res;
        }
        if (!TextUtils.isEmpty(type1) && TextUtils.isEmpty(type2)) {
            return res;
        }
        if (TextUtils.isEmpty(type1) && !TextUtils.isEmpty(type2)) {
            return res;
        }
        // Both types are non-empty by this point, so equals is called on a non-null value.
        if (type1.equals(type2)) {
            res = false;
        }
        return res;
    }

    private class ItemTrueBean {
        /**
         * Marks the row kind: 1 is a flow row that uses contentBean, and 2 is a title row that
         * uses titleName.
         */
        int type = 1;
        ListsBean.ContentBean contentBean; // type = 1
        String titleName; // type = 2

        public ItemTrueBean(ListsBean.ContentBean contentBean) {
            this.contentBean = contentBean;
            type = 1;
        }

        public ItemTrueBean(String titleName) {
            if (TextUtils.isEmpty(titleName)) {
                // A missing type is shown under the title "其他".
                this.titleName = "其他";
            } else {
                this.titleName = titleName;
            }
            type = 2;
        }
    }

    private class HeadAdapter extends ItemRecycleAdapter implements View.OnClickListener {
        /**
         * The head view is inflated once and returned on every getView call, so its click listener
         * is set only once.
         */
        private View contentAdd = LayoutInflater.from(FlowManagerActivity.this).inflate(R.layout.progressmanager_head, null);

        public HeadAdapter() {
            super(FlowManagerActivity.this);
            contentAdd.setOnClickListener(this);
        }

        @Override
        public View getView(ViewGroup parent) {
            return contentAdd;
        }

        @Override
        public void onClick(View v) {
            UiHelper.newFlow(FlowManagerActivity.this);
        }
    }

    private class ItemAdapter extends MultypeRecycleAdapter<ItemTrueBean> {
        /**
         * Each row is drawn by the type whose accept returns true: TypeHead takes type 2 and
         * TypeContent takes type 1.
         */
        public ItemAdapter(Activity activity) {
            super(activity);
            addType(new TypeHead());
            addType(new TypeContent());
        }

        private class TypeContent extends RecycleType implements View.OnClickListener {

            @Override
            protected boolean accept(Object bean, int position) {
                ItemTrueBean data = (ItemTrueBean) bean;
                return data.type == 1;
            }

            @Override
            protected RecyclerView.ViewHolder getHolder(ViewGroup parent) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.item_progressmanager_type_content, parent, false);
                return new TypeTowHolder(inflate);
            }

            @Override
            protected void setContent(RecyclerView.ViewHolder holder, Object bean, int position) {
                ItemTrueBean data = (ItemTrueBean) bean;
                TypeTowHolder truehold = (TypeTowHolder) holder;
                truehold.tvTitle.setText(data.contentBean.getName());
                // The row's bean is stored as the view tag, so onClick can read it back from the
                // clicked view.
                truehold.llItem.setTag(data);
                truehold.llItem.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.llItem:
                        ItemTrueBean tag = (ItemTrueBean) v.getTag();
                        break;
                }
            }

            /**
             * Looks up the row's views once, so setContent does not search for them on each bind.
             */
            class TypeTowHolder extends RecyclerView.ViewHolder {
                private TextView tvTitle;
                private View llItem;

                public TypeTowHolder(View itemView) {
                    super(itemView);
                    tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                    llItem = itemView.findViewById(R.id.llItem);
                }
            }
        }

        private class TypeHead extends RecycleType {

            @Override
            protected boolean accept(Object bean, int position) {
                ItemTrueBean data = (ItemTrueBean) bean;
                return data.type == 2;
            }

            @Override
            protected RecyclerView.ViewHolder getHolder(ViewGroup parent) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.item_progressmanager_type_head, parent, false);
                return new TypeOneHolder(inflate);
            }

            @Override
            protected void setContent(RecyclerView.ViewHolder holder, Object bean, int position) {
                ItemTrueBean data = (ItemTrueBean) bean;
                TypeOneHolder truehold = (TypeOneHolder) holder;
                // Title rows show titleName, which the constructor has already replaced with "其他"
                // when the type was empty.
                truehold.tvTitle.setText(data.titleName);
            }

            private class TypeOneHolder extends RecyclerView.ViewHolder {
                private TextView tvTitle;

                public TypeOneHolder(View itemView) {
                    super(itemView);
                    tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                }
            }
        }
    }
}
