/*
 * Builds a form out of groups of fields, optionally preloaded from an existing form, and then
 * submits it. A sectioned list shows a header with a preview button, the groups held by
 * FormContentAdapter, and a footer with add-field and add-group buttons, all routed to onClick.
 * New fields and groups come back through onActivityResult and are appended to the adapter. Edits
 * and deletions of existing fields are applied through FormItemAdapter.answer. The title bar's
 * right button sends the name and groups to the server and, on success, closes the screen with the
 * new form id.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.frame.activity.HRecyclerActivity;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.DialogFactory;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.Tlog;
import com.example.oa.statichelper.UiHelper;
import com.frame.activity.InitViewActivity;
import com.frame.adapers.ItemRecycleAdapter;
import com.frame.adapers.SectionRecycleAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewForm extends HRecyclerActivity {

    /**
     * Holds the groups shown between header and footer; it is assigned inside getAdapter, and
     * every later read and update goes through it.
     */
    private FormContentAdapter adapter;
    private String formId;
    /**
     * RESULT_ITEM and RESPONSE_DELETE_CODE are the answers of the field editor opened with
     * RESPONSE_UPDATE_CODE; RESULT_GOUP carries a whole new group.
     */
    public static int RESULT_ITEM = 254;
    public static int RESULT_GOUP = 255;//多个
    /**
     * Used both as the request code for the type pickers and as the result code that marks a
     * single new field.
     */
    public static int REQUEST_CREATE_CODE = 323;
    public static int RESPONSE_DELETE_CODE = 333;
    public static int RESPONSE_UPDATE_CODE = 346;
    private String name;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_new_form;
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
        params.titleId = R.string.newTable;
    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Section order fixes the screen layout as header, groups, then footer.
        SectionRecycleAdapter s = new SectionRecycleAdapter();
        s.addSection(new HeaderAdapter(this));
        s.addSection(adapter = new FormContentAdapter(this));
        s.addSection(new BottomAdapter(this));
        return s;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvScan) {
            ArrayList<FlowBean.FieldsBean> datas = new ArrayList<>();
            datas.addAll(adapter.getDates());
            UiHelper.scanForm(this, datas);
        } else if (id == R.id.tvAdd) {
            // Both pickers start with no existing data under the same request code, so
            // onActivityResult tells their answers apart by result code only.
            UiHelper.selectType(this, null, REQUEST_CREATE_CODE);
        } else if (id == R.id.tvAddGroup) {
            UiHelper.selectTypeGroup(this, null, REQUEST_CREATE_CODE);
        }
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        submit();
    }

    private void submit() {
        showDialog(getString(R.string.oaSubmiting));
        List<FlowBean.FieldsBean> dates = adapter.getDates();
        JSONObject resultJson = new JSONObject();
        try {
            GsonBuilder builder = new GsonBuilder();
            // Only bean fields annotated with Gson's @Expose are written into the request body.
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson g = builder.create();
            resultJson.put("name", name);
            String s = g.toJson(dates);
            // The Gson output is parsed again so that "fields" nests as a JSON array rather than
            // as a quoted string.
            JSONArray jsonArray = new JSONArray(s);
            resultJson.put("fields", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Requests.createForm(new HResponse() {
            @Override
            public void onResponse(String response) {
                String s = Requests.checkData(response);
                // A null from checkData falls through to the parse-error call below.
                if (s != null) {
                    try {
                        String id = new JSONObject(s).getString("id");
                        Intent i = new Intent();
                        i.putExtra("formId",id);
                        // Result code 233 with the new formId goes back to the caller; calling
                        // super.onBackPressed skips this class's exit confirmation.
                        setResult(233, i);
                        ActivityNewForm.super.onBackPressed();
                        ToustHelper.getInstance().showNormalToast("提交成功");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onErrorResponse(e);
                        return;
                    }
                }
                onErrorResponse(new RuntimeException("解析出错"));
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                ToustHelper.getInstance().showToast("提交失败,请重试");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either outcome and closes the progress dialog opened at the start of
                // submit.
                dismissDialog();
            }
        }, resultJson.toString());
    }

    @Override
    public void onBackPressed() {
        // Only the dialog's listener calls super.onBackPressed, so the screen closes just on
        // confirmation.
        DialogFactory.getConfirDialog(this, "确定退出编辑？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityNewForm.super.onBackPressed();
            }
        }).show();

    }

    @Override
    protected void initData() {
        super.initData();
        formId = getIntent().getStringExtra("formId");
        name = getIntent().getStringExtra("name");

        // An empty id or "0" skips loading, leaving the list empty for the user to fill.
        if (!TextUtils.isEmpty(formId) && !"0".equals(formId)) {
            showDialog(getString(R.string.oaLoading));
            Requests.showFlow(new HResponse() {
                @Override
                public void onResponse(String response) {
                    String s = Requests.checkData(response);
                    try {
                        // Gson returns null for a null body, so a missing or bad body ends in the
                        // catch. The error is logged and shown to the user, and the list stays as it was.
                        FlowBean flowBean = Requests.g.fromJson(s, FlowBean.class);
                        List<FlowBean.FieldsBean> trans = flowBean.getFields();
                        adapter.add(trans);

                    } catch (Exception e) {
                        Tlog.e("exception : " + e.getMessage());
                        ToustHelper.getInstance().showToast("加载失败,请重试");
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
            }, formId);
        }
    }


    /**
     * 字段及分组的创建结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first two branches test the result code and the third tests the request code, so an
        // editor answer whose result code is RESULT_GOUP or REQUEST_CREATE_CODE is taken as a new
        // item.
        if (resultCode == RESULT_GOUP) {
            FlowBean.FieldsBean bean = (FlowBean.FieldsBean) data.getSerializableExtra("data");
            adapter.add(bean);
        } else if (resultCode == REQUEST_CREATE_CODE) {
            FlowBean.FieldsInnerBean bean = (FlowBean.FieldsInnerBean) data.getSerializableExtra("data");
            // A single field is wrapped in a new group of one so it fits the group list, e.g. one
            // picked field becomes a group holding just that field.
            FlowBean.FieldsBean field = new FlowBean.FieldsBean("Group");
            ArrayList<FlowBean.FieldsInnerBean> fields = new ArrayList<>();
            fields.add(bean);
            field.setFields(fields);
            adapter.add(field);
        } else if (requestCode == RESPONSE_UPDATE_CODE) {
            // An edited field (RESULT_ITEM) or a deleted one (RESPONSE_DELETE_CODE) from the row's editor.
            for (FlowBean.FieldsBean group : adapter.getDates()) {
                // The stored editing bean does not record its group, so every group's list is
                // offered the answer and lists that don't contain it stay unchanged.
                FormContentAdapter.FormItemAdapter.answer(group.getFields(), resultCode, data);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Fixed header row: the view is inflated once without a parent and the same instance is
     * returned on each call.
     */
    private class HeaderAdapter extends ItemRecycleAdapter {

        private View root;

        public HeaderAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_createtable_head, null);
            root.findViewById(R.id.tvScan).setOnClickListener(ActivityNewForm.this);
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }
    }

    /**
     * Fixed footer row built the same way; both add buttons go to the activity's onClick.
     */
    private class BottomAdapter extends ItemRecycleAdapter {

        private View root;

        public BottomAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_createtable_bottom, null);
            root.findViewById(R.id.tvAdd).setOnClickListener(ActivityNewForm.this);
            root.findViewById(R.id.tvAddGroup).setOnClickListener(ActivityNewForm.this);
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }
    }
}
