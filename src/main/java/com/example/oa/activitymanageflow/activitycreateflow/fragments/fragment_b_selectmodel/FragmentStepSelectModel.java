/*
 * Second wizard step: loads form templates from the server and lets the user pick one, tracking
 * the choice in createdFormId, which getData sends as formId. A sectioned list shows a header row
 * for the common template, taken from the last item of the response, above rows of two template
 * cards built by trans. Header and card selection exclude each other: selecting one clears the
 * other, and card binding rewrites createdFormId for the selected cell. The header's create button
 * opens the form editor, and onActivityResult adopts a returned form id as the new header
 * selection.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.commenframe.singlehelper.GlideHelper;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.NewFlowActivity;
import com.example.oa.frame.activity.activityfragmentstep.FragmentStepActivity;
import com.example.oa.frame.activity.activityfragmentstep.FragmentStepInterface;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.ItemRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.frame.fragment.HFragment;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.DialogFactory;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStepSelectModel extends HFragment implements FragmentStepInterface<JSONObject> {


    private RecyclerView rvContent;
    private InnerAdaptere adaptere;
    private HeadAdapter headAdapter;
    private String createdFormId;   //从从model 中创建的form 也可以直接创建 form
    /**
     * Id of the common template from the last load; canGoBefor restores createdFormId and the
     * header to it when the user confirms going back.
     */
    private String conmenId;
    private FragmentStepActivity stepActivity;
    private LoadingPage loading;

    /**
     * onActivityResult reacts only to this request code.
     */
    public static int REQUEST_CODE_CREATE_FORM = 415;

    {
        // "0" means no form chosen; canGoBefor treats it, like an empty id, as nothing to lose.
        createdFormId = "0";
        conmenId = "0";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_selectmodel;
    }


    @Override
    public void initAfter(Bundle savedInstanceState) {
        super.initAfter(savedInstanceState);
        // The cast requires a FragmentStepActivity host; the confirm handler in canGoBefor calls
        // goBefor on it.
        stepActivity = (FragmentStepActivity) getActivity();
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        loading = (LoadingPage) findViewById(R.id.loading);
        initView();
    }

    private void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header section is added first so it sits above the card rows.
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(headAdapter = new HeadAdapter());
        sectionRecycleAdapter.addSection(adaptere = new InnerAdaptere(getActivity()));
        rvContent.setAdapter(sectionRecycleAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The response callback uses headAdapter, adaptere and loading, so it relies on initAfter
        // having set them.
        requestData();
    }

    private void requestData() {
        Requests.formModels(new HResponse() {
            @Override
            public void onResponse(String response) {
                String data = Requests.checkData(response);
                // When checkData returns null nothing in this branch runs, so the loading view
                // stays as it was.
                if (data != null) {
                    // Parse failures, and any other exception in this block, are passed to
                    // onErrorResponse.
                    try {
                        List<FormModelBean> FormModels = Requests.g.fromJson(data.toString(), new TypeToken<List<FormModelBean>>() {
                        }.getType());
                        // The last item becomes the common template: its id seeds the header,
                        // createdFormId and conmenId. It is then removed so it does not also
                        // appear as a card. With an empty list the ids stay "0".
                        if (FormModels.size() > 0) {
                            FormModelBean lastYearData = FormModels.get(FormModels.size() - 1);
                            headAdapter.titleFormId = lastYearData.getFormId() + "";
                            createdFormId = headAdapter.titleFormId;
                            conmenId = headAdapter.titleFormId;
                            FormModels.remove(lastYearData);
                        }
                        List<NeedBean> listDate = trans(FormModels);
                        adaptere.replace(listDate);
                        loading.setVisibility(View.GONE);
                    } catch (Exception e) {
                        onErrorResponse(e);
                    }
                }
            }

            @Override
            public void onErrorResponse(Throwable error) {
                super.onErrorResponse(error);
                // The error view is shown only when no card rows exist, so a failure after an
                // earlier load keeps the old list visible.
                if (FragmentStepSelectModel.this.adaptere.getItemCount() == 0) {
                    loading.setLodingImg(2);
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public boolean canGoNext() {
        return true;
    }


    @Override
    public boolean canGoBefor() {
        // Nothing to lose when no form is chosen, so going back is allowed at once.
        if (TextUtils.isEmpty(createdFormId) || "0".equals(createdFormId)) {
            return true;
        } else {
            // Returning false cancels this back step. The dialog's confirm handler resets the
            // selection to the common template and then calls goBefor(true) itself.
            DialogFactory.getConfirDialog(getActivity(), "返回将失去编辑的表单，确认返回?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    createdFormId = conmenId;
                    headAdapter.titleFormId=conmenId;
                    // The simulated header click reapplies the header highlight, sets
                    // createdFormId from titleFormId and clears any card selection.
                    headAdapter.onClick(headAdapter.rlCommen);
                    stepActivity.goBefor(true);
                }
            }).show();
            return false;
        }
    }

    @Override
    public JSONObject getData(JSONObject data) {
        try {
            // createdFormId holds whatever the last header click, card bind or returned form left
            // there.
            data.put("formId", createdFormId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return "选择流程模板";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, or with an empty formId, leaves the current selection untouched.
        if (data != null) {
            if (requestCode == REQUEST_CODE_CREATE_FORM) {
                String formId = data.getStringExtra("formId");
                if (!TextUtils.isEmpty(formId)) {
                    headAdapter.titleFormId = formId;
                    // Reusing the header click makes the newly created form the selected one and
                    // clears the card selection.
                    headAdapter.onClick(headAdapter.rlCommen);
                }
            }
        }
    }

    /**
     * Pairs models into two-column rows: five models give (0,1), (2,3) and then (4,null) from the
     * odd-size branch; an empty list gives no rows.
     */
    private List<NeedBean> trans(List<FormModelBean> testDate) {
        List<NeedBean> needBeens = new ArrayList<>();
        for (int i = 0; i < testDate.size() - 1; i += 2) {
            needBeens.add(new NeedBean(testDate.get(i), testDate.get(i + 1)));
        }
        if (testDate.size() % 2 == 1) {
            needBeens.add(new NeedBean(testDate.get(testDate.size() - 1), null));
        }
        return needBeens;
    }

    private String getName() {
        // Casts the host to NewFlowActivity and reads the name step's untrimmed text.
        NewFlowActivity activity = (NewFlowActivity) getActivity();
        return activity.fragmentInputName.etName.getText().toString();
    }

    private class InnerAdaptere extends BaseRecycleAdapter<NeedBean, InnerAdaptere.InnerHolder> {
        /**
         * Encodes the selected cell as position*100 + column, so the second card in row 3 is 302;
         * 0 means no card is selected. The cell tags set in setContent use the same code.
         */
        private int selectedCode;

        public InnerAdaptere(Activity activity) {
            super(activity, R.layout.item_selectmodel);
        }

        @Override
        protected void setContent(InnerHolder holder, NeedBean bean, int position) {
            FormModelBean bean1 = bean.bean1;
            GlideHelper.getInstance().loadImage(holder.ivIcon1, bean1.getIcon());
            holder.tvName1.setText(bean1.getName());
            int tag1 = position * 100 + 1;
            holder.llContent1.setTag(tag1);
            if (selectedCode == tag1) {
                // Selecting a card changes createdFormId only through this rebind, after onClick
                // calls notifyDataSetChanged.
                createdFormId = "" + bean.bean1.getFormId();
                holder.llContent1.setBackgroundResource(R.color.selectedBack);
                holder.tvSetting1.setVisibility(View.VISIBLE);
                holder.ivSelect1.setVisibility(View.VISIBLE);
            } else {
                holder.llContent1.setBackgroundResource(R.color.white);
                holder.tvSetting1.setVisibility(View.GONE);
                holder.ivSelect1.setVisibility(View.GONE);
            }
            holder.tvSetting1.setTag(bean1);
            holder.tvSetting1.setOnClickListener(this);
            FormModelBean bean2 = bean.bean2;
            if (bean2 == null) {
                // Tag 0 marks the empty slot of an odd last row, which onClick ignores; INVISIBLE
                // keeps the slot's space in the layout.
                holder.llContent2.setTag(0);
                holder.llContent2.setVisibility(View.INVISIBLE);
                // Removes the listener that a recycled holder may still carry from a full row.
                holder.tvSetting2.setOnClickListener(null);
            } else {
                holder.llContent2.setVisibility(View.VISIBLE);
                GlideHelper.getInstance().loadImage(holder.ivIcon2, bean2.getIcon());
                holder.tvName2.setText(bean2.getName());
                int tag2 = position * 100 + 2;
                holder.llContent2.setTag(tag2);
                if (selectedCode == tag2) {
                    createdFormId = "" + bean.bean2.getFormId();
                    holder.llContent2.setBackgroundResource(R.color.selectedBack);
                    holder.tvSetting2.setVisibility(View.VISIBLE);
                    holder.ivSelect2.setVisibility(View.VISIBLE);
                } else {
                    holder.llContent2.setBackgroundResource(R.color.white);
                    holder.tvSetting2.setVisibility(View.GONE);
                    holder.ivSelect2.setVisibility(View.GONE);
                }

                holder.tvSetting2.setTag(bean2);
                holder.tvSetting2.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.llContent1:
                case R.id.llContent2:
                    int code = (int) v.getTag();
                    // A click on the empty slot (code 0) or on the already selected card does
                    // nothing. Otherwise the header loses its highlight and every row is rebound
                    // so the new cell shows as selected.
                    if (code != 0 && code != selectedCode) {
                        headAdapter.innerClearSelected();
                        selectedCode = code;
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.tvSetting1:
                case R.id.tvSetting2:
                    // The settings buttons carry their FormModelBean as tag, set again on each
                    // bind.
                    FormModelBean bean = (FormModelBean) v.getTag();
                    UiHelper.scanForm(FragmentStepSelectModel.this.getActivity(),bean.getFormId());
                    break;
            }
        }

        /**
         * Called by the header when it is selected, so no card stays highlighted.
         */
        private void innerClearSelected() {
            selectedCode = 0;
            notifyDataSetChanged();
        }


        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }

        class InnerHolder extends RecyclerView.ViewHolder {
            private View llContent1;
            private ImageView ivIcon1;
            private TextView tvName1;
            private View ivSelect1;
            private View tvSetting1;

            private View llContent2;
            private ImageView ivIcon2;
            private TextView tvName2;
            private View ivSelect2;
            private View tvSetting2;

            public InnerHolder(View itemView) {
                super(itemView);
                ivIcon1 = (ImageView) itemView.findViewById(R.id.ivIcon1);
                tvName1 = (TextView) itemView.findViewById(R.id.tvName1);
                tvSetting1 = itemView.findViewById(R.id.tvSetting1);
                llContent1 = itemView.findViewById(R.id.llContent1);
                ivSelect1 = itemView.findViewById(R.id.ivSelect1);
                // Listeners are attached once per holder; the tags set on each bind tell onClick
                // which cell was tapped.
                llContent1.setOnClickListener(InnerAdaptere.this);

                ivIcon2 = (ImageView) itemView.findViewById(R.id.ivIcon2);
                tvName2 = (TextView) itemView.findViewById(R.id.tvName2);
                tvSetting2 = itemView.findViewById(R.id.tvSetting2);
                llContent2 = itemView.findViewById(R.id.llContent2);
                ivSelect2 = itemView.findViewById(R.id.ivSelect2);
                llContent2.setOnClickListener(InnerAdaptere.this);
            }
        }

    }

    /**
     * Header row for the common template. Its view is inflated once in the constructor and the
     * same instance is returned from getView.
     */
    private class HeadAdapter extends ItemRecycleAdapter implements View.OnClickListener {

        private View view;
        private ImageView ivNormal;
        private TextView tvCreate;
        private ImageView ivSelect;
        /**
         * Form id the header stands for: the common template after loading, or a form returned
         * from the editor.
         */
        private String titleFormId;
        private View rlCommen;

        {
            titleFormId = "0";   //通用模板
        }

        public HeadAdapter() {
            super(FragmentStepSelectModel.this.getActivity());
            view = LayoutInflater.from(context).inflate(R.layout.item_selectmodel_head, null);
            ivNormal = (ImageView) view.findViewById(R.id.ivNormal);
            tvCreate = (TextView) view.findViewById(R.id.tvCreate);
            ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
            rlCommen = view.findViewById(R.id.rlCommen);
            rlCommen.setOnClickListener(this);
            tvCreate.setOnClickListener(this);
        }

        @Override
        public View getView(ViewGroup parent) {
            return view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlCommen:
                    // Selecting the header makes titleFormId the chosen form and clears the card
                    // selection.
                    createdFormId = titleFormId;
                    view.setBackgroundResource(R.color.backColor);
                    ivSelect.setVisibility(View.VISIBLE);
                    tvCreate.setVisibility(View.VISIBLE);
                    adaptere.innerClearSelected();
                    break;
                case R.id.tvCreate:
                    // Opens the form editor with the current choice and the typed name; a formId
                    // returned under REQUEST_CODE_CREATE_FORM is picked up by onActivityResult.
                    UiHelper.newForm(FragmentStepSelectModel.this, createdFormId, FragmentStepSelectModel.this.getName());
                    break;
            }
        }

        /**
         * Counterpart of the rlCommen branch, called when a card is selected; it leaves
         * createdFormId for the card bind to set.
         */
        public void innerClearSelected() {
            view.setBackgroundResource(R.color.white);
            ivSelect.setVisibility(View.GONE);
            tvCreate.setVisibility(View.GONE);
        }
    }

    /**
     * One list row holding up to two models; bean2 is null in the last row when the count is odd.
     */
    private class NeedBean {
        FormModelBean bean1;
        FormModelBean bean2;

        public NeedBean(FormModelBean bean1, FormModelBean bean2) {
            this.bean1 = bean1;
            this.bean2 = bean2;
        }
    }
}
