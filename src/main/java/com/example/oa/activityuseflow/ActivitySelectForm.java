/*
 * Shows the flow forms fetched from the server as a single-section recycler list, and tapping an
 * entry opens the form application screen for it. initData shows the loading dialog and calls
 * requestData, which parses the reply into ListsBean. Each content entry is wrapped as an
 * ItemTrueBean and swapped into the adapter that getAdapter created, while the loading page shows
 * an empty image or an error image. The adapter field is assigned only in getAdapter, so
 * getAdapter must run before any response or error reaches requestData's callbacks.
 */
package com.example.oa.activityuseflow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.commenframe.adapers.BaseRecycleAdapter;
import com.example.jswoa.R;
import com.example.oa.activitymanageflow.ListsBean;
import com.example.oa.frame.activity.HXRecyclerActivity;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.UiHelper;
import com.frame.activity.InitViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectForm extends HXRecyclerActivity {

    private ContentAdapter adapter;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        super.initParams(params);
        params.contentId = R.layout.activity_selectform;
        params.showTitle = false;
        params.showBack = false;
        params.showRight = true;
        params.titleId = R.string.selectformTitle;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // initParams turns the base title bar off, so the layout's own title row is made visible
        // and filled here, and tvRight is wired to onClick, where it acts as a back button.
        findViewById(R.id.rlTitle).setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.selectformTitle);
        findViewById(R.id.tvRight).setOnClickListener(this);
        // requestData fetches the whole list in one call, so there is no further page to load.
        rvContent.setLoadingMoreEnabled(false); //取消暂拉刷新功能..
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvRight) {
            onBackPressed();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The dialog opened here is closed in requestData's onFinished, on both success and
        // failure.
        showDialog(getString(R.string.oaLoading));
        requestData();
    }

    @Override
    protected void requestData() {
        Requests.allFlowManager(new HResponse() {
            @Override
            public void onResponse(String response) {
                String data = Requests.checkData(response);
                ListsBean listsBean = Requests.parse(data, ListsBean.class);
                // A reply that does not parse, or that has no content list, goes to the same error
                // handling as a network failure.
                if (listsBean != null && listsBean.getContent() != null) {

                    setContents(listsBean.getContent());

                    // An empty list shows image 1; setContents returns early on an empty list, so
                    // any rows from an earlier load stay in the adapter behind it.
                    if (listsBean.getContent().size() == 0) {
                        loading.setLodingImg(1);
                        loading.setVisibility(View.VISIBLE);
                    } else {
                        loading.setVisibility(View.GONE);
                    }

                } else {
                    onErrorResponse(new RuntimeException("不能解析"));
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                // The error image appears only when nothing is listed yet, so a failed reload
                // keeps the rows already shown.
                if (adapter.getItemCount() == 0) {
                    loading.setLodingImg(2);
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both refresh states are ended and the dialog dismissed whatever the outcome, so
                // the list never stays stuck in a loading state.
                rvContent.loadMoreComplete();
                rvContent.refreshComplete();
                dismissDialog();
            }
        });

    }

    @Override
    protected RecyclerView.Adapter getAdapter() {

        // ContentAdapter is the only section; it is kept in a field so setContents and the error
        // callback can reach it.
        SectionRecycleAdapter allAdapter = new SectionRecycleAdapter();

        adapter = new ContentAdapter(this);

        allAdapter.addSection(adapter);

        return allAdapter;
    }

    /**
     * Every entry becomes a type 1 content item and no title items are inserted, so 3 entries give
     * exactly 3 rows; an empty list leaves the adapter unchanged.
     */
    private void setContents(List<ListsBean.ContentBean> datas) {
        if (datas.size() == 0)
            return;
        List<ItemTrueBean> userDatas = new ArrayList<>();
        userDatas.add(new ItemTrueBean(datas.get(0)));
        for (int i = 1; i < datas.size(); i++) {
            userDatas.add(new ItemTrueBean(datas.get(i)));
        }

        adapter.replace(userDatas);
    }

    /**
     * Returns true when two adjacent entries have different types, treating null and "" as the
     * same empty type: "A","A" and "",null give false, while "A",null and "A","B" give true.
     */
    private boolean needAdd(ListsBean.ContentBean bean1, ListsBean.ContentBean bean2) {
        boolean nowFlag = true; //true 表示需要添加分部

        String type1 = bean1.getType();
        String type2 = bean2.getType();
        if (TextUtils.isEmpty(type1) && TextUtils.isEmpty(type2)) {
            // 都是空, 不需要添加
            nowFlag = false;
        } else if (TextUtils.isEmpty(type1) && !TextUtils.isEmpty(type2)) {
            nowFlag = true;
        } else if (!TextUtils.isEmpty(type1) && TextUtils.isEmpty(type2)) {
            nowFlag = true;
        } else if (!type1.equals(type2)) {
            nowFlag = true;
        } else {
            nowFlag = false;
        }

        return nowFlag;
    }


    /**
     * Holds either a content entry (type 1, titleName left null) or a section title (type 2,
     * contentBean left null).
     */
    private class ItemTrueBean {
        ListsBean.ContentBean contentBean;
        String titleName;

        int type = 1; // 1 是内容项, 2 是title

        public ItemTrueBean(ListsBean.ContentBean contentBean) {
            this.contentBean = contentBean;
            type = 1;
        }

        public ItemTrueBean(String titleName) {
            // An empty or null title is shown as "其他".
            if (TextUtils.isEmpty(titleName)) {
                this.titleName = "其他";
            } else {
                this.titleName = titleName;
            }
            type = 2;
        }

    }


    private class ContentAdapter extends BaseRecycleAdapter<ItemTrueBean, ContentAdapter.InnerHolder> {

        public ContentAdapter(Activity context) {
            super(context, R.layout.item_user_flow);
        }

        @Override
        protected void setContent(InnerHolder holder, ItemTrueBean bean, int position) {
            // Binding reads contentBean directly, so every item given to this adapter must be a
            // content item.
            holder.tvTitle.setText(bean.contentBean.getName());
            // The bean rides on the row's tag so the single shared click listener can tell which
            // entry was tapped.
            holder.llItem.setTag(bean);
            holder.llItem.setOnClickListener(this);

        }

        @Override
        protected InnerHolder createHolder(View v, int type) {
            return new InnerHolder(v);
        }

        @Override
        public void onClick(View v) {
            int i1 = v.getId();
            if (i1 == R.id.llItem) {
                ItemTrueBean itemTrueBean = (ItemTrueBean) v.getTag();
                // The title falls back to "" if reading the name throws, and the numeric id is
                // turned into a string by concatenation before being passed to applyForm.
                String title = "";
                try {
                    title = itemTrueBean.contentBean.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UiHelper.applyForm(ActivitySelectForm.this, itemTrueBean.contentBean.getId() + "", itemTrueBean.contentBean.getFormId(), title);
            }

        }

        class InnerHolder extends RecyclerView.ViewHolder {

            private View llItem;
            private TextView tvTitle;

            public InnerHolder(View itemView) {
                super(itemView);

                llItem = itemView.findViewById(R.id.llItem);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            }
        }
    }
}
