/*
 * Two nested list adapters: each outer row is a group with a title, a delete button and its own
 * inner list, and the inner adapter shows that group's fields. Tapping a field stores it in a
 * static slot shared by all inner adapters and opens the field editor. When the editor returns,
 * ActivityNewForm calls answer on each group's list to replace or remove that stored field. The
 * delete button removes its whole group.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.ActivityCreateFormItem;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.statichelper.StringHelper;
import com.frame.adapers.BaseRecycleAdapter;

import java.util.List;

public class FormContentAdapter extends BaseRecycleAdapter<FlowBean.FieldsBean, FormContentAdapter.InnerHolder> {
    public FormContentAdapter(Activity activity) {
        super(activity, R.layout.item_createtable_content);
    }

    @Override
    protected void setContent(InnerHolder holder, FlowBean.FieldsBean bean, int position) {

        if (!TextUtils.isEmpty(bean.getName())) {
            holder.tvTitle.setText("" + bean.getName());
        } else {
            // Cleared explicitly so a reused holder doesn't keep the previous group's title.
            holder.tvTitle.setText("");
        }

        // A group with null or no fields is hidden rather than removed, so it keeps its list
        // position, and its delete tag is not set.
        if (bean.getFields() != null && bean.getFields().size() != 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // The holder's own inner adapter is reused for each bind and just refilled with this
            // group's fields.
            holder.innerAdapter.replace(bean.getFields());
            // Tagging the group lets onClick remove the right one whatever position the holder is
            // at later.
            holder.tvDelete.setTag(bean);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    protected InnerHolder createHolder(View itemView, int viewType) {
        return new InnerHolder(itemView);
    }


    class InnerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private View tvDelete;
        private RecyclerView rvItemContent;
        private FormItemAdapter innerAdapter;

        public InnerHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            rvItemContent = itemView.findViewById(R.id.rvItemContent);

            rvItemContent.setLayoutManager(new LinearLayoutManager(activity));

            // One inner list and adapter per holder for its lifetime; setContent only swaps their
            // data.
            innerAdapter = new FormItemAdapter(activity);
            rvItemContent.setAdapter(innerAdapter);

            tvDelete.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvDelete) {
                FlowBean.FieldsBean bean = (FlowBean.FieldsBean) v.getTag();
                remove(bean);
            }
        }

    }

    public static class FormItemAdapter extends BaseRecycleAdapter<FlowBean.FieldsInnerBean, FormItemAdapter.InnerHolder> {
        /** The field whose editor is open; its answer lands in the list that holds it. */
        private static FlowBean.FieldsInnerBean editing;

        public FormItemAdapter(Activity activity) {
            super(activity, R.layout.item_form);
        }

        @Override
        protected void setContent(FormItemAdapter.InnerHolder holder, FlowBean.FieldsInnerBean bean, int position) {
            holder.tvName.setText(bean.getName());
            // E.g. a required Geography field with onlyGps set reads "字段类型:" plus its type label
            // plus "-不可选位置(必填)".
            String typeString = StringHelper.getTypeString(bean.getType());
            String show = "字段类型:" + typeString;
            if ("Geography".equals(bean.getType())) {
                if (bean.isOnlyGps()) {
                    show += "-不可选位置";
                } else {
                    show += "-可选位置";
                }
            }
            if (StringHelper.isMust(bean)) {
                show += "(必填)";
            } else {
                show += "(选填)";
            }

            holder.tvType.setText(show);
            // The row carries its bean so the shared click handler knows which field was tapped.
            holder.rlContent.setTag(bean);
            holder.rlContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            int id = v.getId();
            if (id == R.id.rlContent) {
                // Stored before the editor opens so that answer can later find this same field
                // among the groups.
                editing = (FlowBean.FieldsInnerBean) v.getTag();
                activity.startActivityForResult(new Intent(activity, ActivityCreateFormItem.class).putExtra("data", editing)
                        .putExtra("requestCode", ActivityNewForm.RESPONSE_UPDATE_CODE), ActivityNewForm.RESPONSE_UPDATE_CODE);
            }
        }

        /** Puts the editor's answer in fields: the edited field in place of the one tapped, or that one removed. */
        public static void answer(List<FlowBean.FieldsInnerBean> fields, int resultCode, Intent data) {
            // indexOf matches by the bean's equals, and a null list gives -1. E.g. fields [A, B]
            // with B tapped: RESULT_ITEM (254) with B2 gives [A, B2], RESPONSE_DELETE_CODE (333)
            // gives [A], and any other code changes nothing.
            int index = fields == null ? -1 : fields.indexOf(editing);
            if (index >= 0 && resultCode == ActivityNewForm.RESULT_ITEM) {
                fields.set(index, (FlowBean.FieldsInnerBean) data.getSerializableExtra("data"));
            } else if (index >= 0 && resultCode == ActivityNewForm.RESPONSE_DELETE_CODE) {
                fields.remove(index);
            }
        }

        @Override
        protected InnerHolder createHolder(View itemView, int viewType) {
            return new InnerHolder(itemView);
        }

        class InnerHolder extends RecyclerView.ViewHolder {

            private TextView tvType;
            private TextView tvName;
            private View rlContent;

            public InnerHolder(View itemView) {
                super(itemView);
                tvType = itemView.findViewById(R.id.tvType);
                tvName = itemView.findViewById(R.id.tvName);
                rlContent = itemView.findViewById(R.id.rlContent);
            }
        }
    }


    /**
     * Allows dragging rows up or down; with swipe flags 0 no swipe direction is allowed, and
     * onMove accepts each move without touching the adapter's list.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int swipFlag = 0;
            int fragflag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(fragflag, swipFlag);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    };
}
