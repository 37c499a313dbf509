/*
 * Loads a list of PostContent items from the server, lets the user pick several and returns them
 * to the caller. initView wires the title bar, the retry handler on the loading page and the
 * pull-to-refresh list. The first load in initDate, pull-to-refresh and retry all go through
 * requestDate. Tapping the right text ends the screen with result code 200 and
 * adapter.getSelected() under "datas"; the back control sets no result here. The loading page
 * covers the list whenever a load leaves no rows.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemwhocanuse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.commenframe.activity.BaseActivity;
import com.commenframe.adapers.BaseRecycleAdapter;
import com.commenframe.singlehelper.GlideHelper;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswcrm.json.post.PostContent;
import com.example.jswoa.R;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

public class ActivitySelectPosition extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private TextView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private LoadingPage loadingPage;

    private XRecyclerView rvContent;
    private InnerAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectposition;
    }

    @Override
    public void initView() {
        ivBack = (TextView) findViewById(R.id.ivBack);
        ivBack.setText(getString(R.string.back));
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("选择岗位");
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setText("完成");

        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        loadingPage = (LoadingPage) findViewById(R.id.loadingPage);
        // Retry reloads through requestDate; onResponse and onErrorResponse then decide whether
        // this page stays shown.
        loadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                requestDate();
            }
        });

        rvContent = (XRecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setHasFixedSize(true);
        rvContent.setRefreshProgressStyle(22);
        rvContent.setArrowImageView(R.drawable.iconfont_downgrey);
        rvContent.setLoadingListener(this);
        // Refresh is kept and load-more is off, so onLoadMore stays empty and each load hands a
        // full list to adapter.replace.
        rvContent.setLoadingMoreEnabled(false);

        rvContent.setAdapter(adapter = new InnerAdapter(this));

        // multiple selection
        adapter.setSelectMode(2);
    }

    @Override
    public void initDate() {
        super.initDate();
        showDialog(getString(R.string.oaLoading));
        requestDate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.tvRight) {
            //返回结果
            Intent i = new Intent();
            // The selection comes from the base adapter and may hold several items; it is returned
            // even when nothing is picked.
            i.putExtra("datas",adapter.getSelected());
            setResult(200,i);

            finish();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same request as the first load; its spinner is stopped in
        // onFinished.
        requestDate();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void requestDate() {
        super.requestDate();
        Requests.getStationList(new HResponse() {
            @Override
            public void onResponse(String response) {
                String s = Requests.checkData(response);
                if (s != null) {
                    // A parse failure is only logged: replace is skipped, so the rows from the
                    // previous load stay, and the empty check below still runs.
                    try {
                        Type type = new TypeToken<List<PostContent>>() {
                        }.getType();
                        List<PostContent> datas = Requests.g.fromJson(s, type);
                        adapter.replace(datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The empty image is shown only when no rows exist after the attempt.
                    // Otherwise the loading page is hidden.
                    if (adapter.getDates().size() == 0) {
                        loadingPage.setLodingImg(1);
                        loadingPage.setVisibility(View.VISIBLE);
                    } else {
                        loadingPage.setVisibility(View.GONE);
                    }

                } else {
                    // A null from checkData goes through onErrorResponse, so the loading page
                    // appears only when there are no rows.
                    onErrorResponse(new RuntimeException("解析失败"));
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                // Rows already shown stay on failure; image 2 is set only when the list is empty,
                // while a parsed but empty reply sets image 1 above.
                if (adapter.getDates().size() == 0) {
                    loadingPage.setLodingImg(2);
                    loadingPage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
                // Closes the dialog from initDate and the pull-to-refresh spinner, whichever
                // started this load.
                rvContent.refreshComplete();
            }

        });
    }

    class InnerAdapter extends BaseRecycleAdapter<PostContent, InnerAdapter.InnerHolder> {


        public InnerAdapter(Activity activity) {
            super(activity, R.layout.look_over_person_item);
        }


        @Override
        protected void setContent(InnerHolder holder, PostContent bean, int position) {
            // One of two drawables is picked from isSelcted of the base adapter on each bind, so a
            // rebind shows the current selection.
            if (isSelcted(bean)) {
                holder.look_over_person_select.setImageResource(R.drawable.yxsk_xz);
            } else {
                holder.look_over_person_select.setImageResource(R.drawable.yxsk_wxz);
            }


            holder.look_over_person_name.setText(bean.getName());
            // The second text line shows the item's introduce text.
            holder.look_over_person_num.setText(bean.getIntroduce());
        }

        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }

        class InnerHolder extends RecyclerView.ViewHolder {

            private android.widget.ImageView look_over_person_select;
            private RoundImageView look_over_person_headImg;
            private TextView look_over_person_name;
            private TextView look_over_person_num;
            private android.widget.ImageView look_over_person_enter;

            public InnerHolder(View itemView) {
                super(itemView);
                look_over_person_select = (ImageView) itemView.findViewById(R.id.look_over_person_select);
                look_over_person_headImg = (RoundImageView) itemView.findViewById(R.id.look_over_person_headImg);
                look_over_person_name = (TextView) itemView.findViewById(R.id.look_over_person_name);
                look_over_person_num = (TextView) itemView.findViewById(R.id.look_over_person_num);
                look_over_person_enter = (ImageView) itemView.findViewById(R.id.look_over_person_enter);

                // Every row gets the same fixed round icon, bound once when the holder is created,
                // and the enter arrow is hidden on this screen.
                GlideHelper.getInstance().bindImgCircle(look_over_person_headImg, R.drawable.bumenicon);

                look_over_person_enter.setVisibility(View.GONE);
            }
        }

    }

}
