/*
 * Lists approval flow instances with the submitter's avatar and name, a title, a creation date and
 * a status badge. setArrayList and clear change the adapter's own list and then refresh. Each bind
 * starts an avatar lookup whose callback may arrive after the row has been recycled; the holder's
 * boundContent field lets stale callbacks be dropped. Tapping a row opens ContractAuditActivity
 * for result with request code 101, passing the adapter's type.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.GetUserAvatar;
import com.example.base_library.utils.TimeUtil;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.data_library.flowInstance.FlowInstanceContent;
import com.example.jswcrm.R;
import com.example.jswcrm.ui.ContractAuditActivity;

import java.util.ArrayList;

public class MySubmittedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Passed unchanged to ContractAuditActivity as the "type" extra.
     */
    String type;
    /**
     * Stored by the constructor; not read by the code here.
     */
    String style;
    /**
     * Owned by the adapter. setArrayList copies elements into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    ArrayList<FlowInstanceContent> arrayList = new ArrayList<>();
    public MySubmittedAdapter(Activity activity , String type,String style){
        this.activity = activity;
        this.type = type;
        this.style = style;
    }

    public ArrayList<FlowInstanceContent> getArrayList() {
        return arrayList;
    }

    /**
     * Clears first and then adds, so this replaces rather than appends; a null argument makes
     * addAll throw NullPointerException.
     */
    public void setArrayList(ArrayList<FlowInstanceContent> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }
    public void clear(){
        arrayList.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_submitted_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder itemHolder = (MyViewHolder)holder;
            itemHolder.initData(arrayList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        RippleView item;
        ImageView my_submitted_img;
        TextView my_submitted_title;
        TextView my_submitted_content;
        TextView my_submitted_date;
        LinearLayout my_submitted_ll;
        TextView my_submitted_status;
        TextView my_submitted_name;
        RoundImageView my_submitted_headImg;
        /**
         * Records which item this holder shows right now. The avatar callback compares against it
         * to ignore answers for an item the row no longer displays.
         */
        FlowInstanceContent boundContent;
        public MyViewHolder(View itemView){
            super(itemView);
            item = (RippleView)itemView;
            my_submitted_img = itemView.findViewById(R.id.my_submitted_img);
            my_submitted_title = itemView.findViewById(R.id.my_submitted_title);
            my_submitted_content = itemView.findViewById(R.id.my_submitted_content);
            my_submitted_date = itemView.findViewById(R.id.my_submitted_date);
            my_submitted_ll = itemView.findViewById(R.id.my_submitted_ll);
            my_submitted_status = itemView.findViewById(R.id.my_submitted_status);
            my_submitted_name = itemView.findViewById(R.id.my_submitted_name);
            my_submitted_headImg =itemView.findViewById(R.id.my_submitted_headImg);

        }

        public void initData(final FlowInstanceContent content, int position) {
            boundContent = content;
            // Cancels any pending Glide load on this view and hides it, so a recycled row does not
            // show the previous person's avatar while the new lookup is outstanding.
            Glide.clear(my_submitted_headImg);
            my_submitted_headImg.setVisibility(View.GONE);
            GetUserAvatar.getUserHeadUrl("", content.getStaff(), activity, false, new GetUserAvatar.UserAvatarUrl() {
                @Override
                public void getUserAvatarUrl(String url) {
                    // The holder was rebound to another item before this answer came, so loading
                    // the image here would put the wrong avatar on the row.
                    if (boundContent != content) {
                        return;
                    }
                    // Uses the application context, so the request is tied to the app rather than
                    // the activity's lifecycle. thumbnail(0.1f) first shows a preview at 10% of
                    // full size.
                    Glide.with(activity.getApplicationContext())
                            .load(url)
                            .error(R.drawable.oa_moreng)//出现异常加载资源
                            .placeholder(R.drawable.oa_moreng)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .animate(R.anim.item_alpha_in)
                            .thumbnail(0.1f)
                            .into(my_submitted_headImg);
                    my_submitted_headImg.setVisibility(View.VISIBLE);
                }
            });
            my_submitted_name.setText(content.getName());
            my_submitted_name.setVisibility(View.VISIBLE);
            // The content line is always hidden in this list; only title, name, date and status
            // are shown.
            my_submitted_content.setVisibility(View.GONE);

            my_submitted_title.setText(content.getTitle());
            my_submitted_date.setText( TimeUtil.getInstance().getDateToString(content.getCreateTime()));
            // Three status strings each set an icon, badge background and text. Any other value
            // leaves those views as last set, and a null status throws NullPointerException here.
            if(content.getAuditStatus().equals("InAudit")){
                my_submitted_img.setImageResource(R.drawable.xx_spz);
                my_submitted_ll.setBackgroundResource(R.drawable.my_submitted_yellow);
                my_submitted_status.setText("审批中");
            }else if(content.getAuditStatus().equals("Audited")){
                my_submitted_img.setImageResource(R.drawable.xx_end);
                my_submitted_ll.setBackgroundResource(R.drawable.my_submitted_green);
                my_submitted_status.setText("已结束");
            }else if(content.getAuditStatus().equals("Reject")){
                my_submitted_img.setImageResource(R.drawable.xx_ybh);
                my_submitted_ll.setBackgroundResource(R.drawable.my_submitted_red);
                my_submitted_status.setText("已驳回");
            }

            // Started for result with request code 101, so the hosting activity's onActivityResult
            // sees the audit screen's outcome under that code.
            item.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent(activity, ContractAuditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fiuuid",content.getUuid());
                    bundle.putString("type",type);
                    bundle.putString("status",content.getAuditStatus());

                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent,101);
                }
            });

        }
    }
}
