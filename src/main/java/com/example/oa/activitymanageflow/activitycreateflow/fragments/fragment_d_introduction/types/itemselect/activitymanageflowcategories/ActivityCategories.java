/*
 * Shows the category list from the server so the user can pick one, and returns the pick to the
 * caller. initData reads the current choice from the "data" extra, or uses the placeholder from
 * getNullCategoriesBean when there is none. requestData loads the list and puts that placeholder
 * at position 0. Tapping a row ends the screen with result code 200 and the row under "data". The
 * right title button hands the list, without the placeholder, to UiHelper.editCategories, and a
 * code 200 result coming back rebuilds the list from "datas".
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemselect.activitymanageflowcategories;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.frame.activity.HXRecyclerActivity;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.UiHelper;
import com.frame.activity.InitViewActivity;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityCategories extends HXRecyclerActivity {

    private InnerAdapter adapter;
    /**
     * Current choice; rows are marked by comparing ids with it, while setSelectId matches it by
     * name.
     */
    private CategoriesBean selectData;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        super.initParams(params);
        params.showBack = true;
        params.showTitle = true;
        params.showRight = true;
        params.rightId = R.string.oaEdit;
        params.titleId = R.string.selecCategories;
    }

    @Override
    protected void initView() {
       super.initView();
        rvContent.setLoadingMoreEnabled(false);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter = new InnerAdapter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra means nothing is chosen yet, so the placeholder stands in; a present
        // extra must be a CategoriesBean or the cast throws.
        Serializable obj = getIntent().getSerializableExtra("data");
        if (obj==null){
            selectData = CategoriesBean.getNullCategoriesBean();
        }else {
            selectData = (CategoriesBean) obj;
        }
        showDialog(getString(R.string.oaLoading));
        requestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }

    //进入编辑类型
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the code ActivityEditCategories sets with its edited list under "datas"; any
        // other code leaves the list as it was.
        if (resultCode==200){
           ArrayList<CategoriesBean> dates = (ArrayList<CategoriesBean>) data.getSerializableExtra("datas");
            //设置当前选择的类型选择的id
            setSelectId(dates);
            //这里添加一个未选择类型
            dates.add(0,CategoriesBean.getNullCategoriesBean());
            // The editor's list replaces the adapter content, so rows now come from that reply and
            // not from the earlier server load.
            adapter.replace(dates);

        }
    }

    //设置selcteId
    private void setSelectId(ArrayList<CategoriesBean> dates) {
        // Keeps the current choice when any returned category has the same name, without swapping
        // in the returned bean; if none matches, for example the chosen category was deleted in
        // the editor, the choice falls back to the placeholder.
        for (CategoriesBean cb:dates){
            if (selectData.getName().equals(cb.getName())){
                return;
            }
        }
        selectData = CategoriesBean.getNullCategoriesBean();

    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();

        // Position 0 holds the placeholder added after each load, so it is dropped before the list
        // goes to the editor; the size check avoids removing from an empty list.
        ArrayList<CategoriesBean> dates = adapter.getDates();
        if (dates.size()>0)
            dates.remove(0);
        UiHelper.editCategories(this,dates);
    }

    @Override
    protected void requestData() {
        Requests.getCategories(new HResponse() {
            @Override
            public void onResponse(String response) {
                // A null from checkData is treated as a parse failure and routed through
                // onErrorResponse so the error display logic runs.
                String s = Requests.checkData(response);
                if (s!=null){
                    Type type = new TypeToken<List<CategoriesBean>>() {}.getType();
                    List<CategoriesBean> datas = Requests.g.fromJson(s,type);
                    datas.add(0,CategoriesBean.getNullCategoriesBean());
                    adapter.replace(datas);
                    if (adapter.getItemCount()==0){
                        loading.setLodingImg(1);
                        loading.setVisibility(View.VISIBLE);
                    }else {
                        loading.setVisibility(View.GONE);
                    }
                }else {
                    onErrorResponse(new RuntimeException("不能解析"));
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                // Rows already on screen are kept on failure; the error image is shown only when
                // there is nothing to display.
                if (adapter.getItemCount()==0){
                    loading.setLodingImg(2);
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
                rvContent.refreshComplete();
            }
        });
    }


    //适配器
    private class InnerAdapter extends BaseRecycleAdapter<CategoriesBean,InnerAdapter.Holder> {

        public InnerAdapter(Activity activity) {
            super(activity, R.layout.item_categories);

        }

        @Override
        protected void setContent(Holder holder, CategoriesBean bean, int position) {
            if (isSelcted(bean)){
                holder.ivSelect.setVisibility(View.VISIBLE);
            }else {
                holder.ivSelect.setVisibility(View.GONE);
            }
            holder.tvName.setText(bean.getName());
        }

        @Override
        protected void itemClick(CategoriesBean bean) {
            super.itemClick(bean);
            // The tapped bean is returned under "data", the same key initData reads for the
            // incoming choice.
            selectData = bean;
            Intent i = new Intent();
            i.putExtra("data",selectData);
            setResult(200,i);
            onBackPressed();

        }

        @Override
        protected boolean isSelcted(CategoriesBean bean) {
            // Matches by id, unlike setSelectId, which matches by name.
            return selectData.getId() == bean.getId();
        }

        @Override
        protected InnerAdapter.Holder createHolder(View inflate, int type) {
            return new Holder(inflate);
        }

         class Holder extends RecyclerView.ViewHolder {
            private ImageView ivSelect;
            private TextView tvName;
            public Holder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);

            }
        }
    }

}
