/*
 * Shows the approval steps of one flow as a header, a list of step rows and a footer. initView
 * reads the flow id from the "data" extra. initData sends that id through Requests.getFlowFlow
 * while a loading dialog is shown, and resolveData turns the returned JSON array into pairs of
 * step title and approver names. Those pairs replace the rows of the content section, which is the
 * only section whose rows change after getAdapter builds the list.
 */
package com.example.oa.activityuseflow.activityshowflow.types.activityshowflowflow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.activityshowflow.StaffBean;
import com.example.oa.frame.activity.HRecyclerActivity;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.ItemRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.frame.activity.InitViewActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流程
 *
 */

public class ActivityShowFlowFlow extends HRecyclerActivity {


    /**
     * Id of the flow whose steps are loaded; it is set in initView and sent with the request in
     * initData, so it is null when the intent carries no "data" extra.
     */
    private String flowId;
    /**
     * Kept so resolveData can replace the step rows; it is assigned inside getAdapter, so
     * resolveData depends on getAdapter having run first.
     */
    private ContentAdaptere contentAdaptere;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        super.initParams(params);
        params.showTitle = true;
        params.showBack = true;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Sections are added as header, step rows, footer; only the middle one is filled from the
        // response.
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(new TitleAdapter(this));
        sectionRecycleAdapter.addSection(contentAdaptere = new ContentAdaptere(this));
        sectionRecycleAdapter.addSection(new BottomAdapter(this));
        return sectionRecycleAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        flowId = getIntent().getStringExtra("data");
    }

    @Override
    protected void initData() {
        super.initData();
        showDialog(getString(R.string.oaLoading));
        // The dialog opened just above is closed in onFinished rather than on success, so it also
        // goes away after an error response.
        Requests.getFlowFlow(
                new HResponse() {
                    @Override
                    public void onResponse(String s) {
                        // When checkData yields null, the response is dropped here and the list is
                        // left as it was.
                        String data = Requests.checkData(s);
                        if (data != null) {
                            // A response that fails to parse is logged and reported to the user,
                            // and the list keeps whatever rows it already had.
                            try {
                                resolveData(data);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ActivityShowFlowFlow.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable e) {
                        super.onErrorResponse(e);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        dismissDialog();
                    }
                },
                flowId

        );
    }

    /**
     * Builds one row per array element: the title is the step name and the content joins the names
     * of the staff behind each approver with "、". For each approver, the staff list is read from
     * "staffs" under the approver id as a string; if that list is empty, the approver's own name
     * is used instead. A missing "step" or staff entry makes org.json throw, and onResponse
     * catches that.
     */
    private void resolveData(String data) throws Exception {
        List<InnerBean> replaceDatas = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            JSONObject step = jsonObject.getJSONObject("step");

            StepBean stepBean = Requests.g.fromJson(step.toString(), StepBean.class);

            String title = stepBean.getName();//拿到标题
            // A step with no approvers keeps this empty content.
            String content = "";
            if (stepBean.getApprovers().size() != 0) {
                for (int j = 0; j < stepBean.getApprovers().size(); j++) {
                    StepBean.ApproversBean approversBean = stepBean.getApprovers().get(j);
                    JSONArray staffs = jsonObject.getJSONObject("staffs").getJSONArray("" + approversBean.getId());
                    List<StaffBean> staffBeens = Requests.g.fromJson(staffs.toString(), new TypeToken<List<StaffBean>>() {
                    }.getType());
                    if (staffBeens == null || staffBeens.size() == 0) {
                        content += approversBean.getName() + "、";
                    } else {
                        for (StaffBean staffBean : staffBeens) {
                            content += staffBean.getName() + "、";
                        }
                    }
                }

                // Drops the trailing separator, so "A、B、" becomes "A、B".
                if (content.length() > 0) {
                    content = content.substring(0, content.length() - 1);
                } else {
                    content = "无";
                }
            }

            replaceDatas.add(new InnerBean(title, content));
        }
        // An empty array leaves the existing rows in place instead of clearing them.
        if (replaceDatas.size() > 0) {
            contentAdaptere.replace(replaceDatas);
        }
    }

    private class TitleAdapter extends ItemRecycleAdapter {
        private View root;

        public TitleAdapter(Activity context) {
            super(context);
            // The header is inflated once without a parent, and every getView call returns this
            // same view.
            root = LayoutInflater.from(context).inflate(R.layout.item_flow_flow_header, null);
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }
    }

    private class BottomAdapter extends ItemRecycleAdapter {
        private View root;

        public BottomAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_flow_flow_bottom, null);
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }
    }

    /**
     * One step row: the step name and the joined approver names built by resolveData.
     */
    private static class InnerBean {
        String title;
        String content;

        public InnerBean(String title, String content) {
            this.title = title;
            this.content = content;
        }


    }

    private class ContentAdaptere extends BaseRecycleAdapter<InnerBean, ContentAdaptere.InnerHoldere> {


        public ContentAdaptere(Activity activity) {
            super(activity, R.layout.item_flow_flow_content);
        }

        @Override
        protected void setContent(InnerHoldere holder, InnerBean bean, int position) {
            holder.tvTitle.setText(bean.title);
            holder.tvName.setText(bean.content);
            // Numbers the rows from one, so the row passed as position 0 shows "1" and position 2
            // shows "3".
            holder.tvDiandian.setText("" + (position + 1));
        }

        @Override
        protected InnerHoldere createHolder(View inflate, int type) {
            return new InnerHoldere(inflate);
        }

        class InnerHoldere extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private TextView tvName;
            private TextView tvDiandian;

            public InnerHoldere(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvDiandian = (TextView) itemView.findViewById(R.id.tvDiandian);

            }
        }
    }
}
