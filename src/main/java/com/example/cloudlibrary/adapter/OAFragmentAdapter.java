/*
 * Shows one of two home-screen lists, chosen by the type string passed to the constructor: "1"
 * renders pending works and "2" renders quick-navigation shortcuts. onCreateViewHolder,
 * onBindViewHolder and getItemCount all branch on that string, which has no setter. An instance
 * therefore uses only one list and its matching holder. setWorks and setQuickNavs put in a new
 * list and refresh the whole view. Tapping a work row opens the audit screen for that item, and
 * tapping a shortcut starts its form through UiHelper.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.oa.OAHomeContentQuickNavs;
import com.example.cloudlibrary.json.oa.OAHomeContentWorks;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.ui.ContractAuditActivity;
import com.example.oa.statichelper.UiHelper;

import java.util.ArrayList;

public class OAFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Both lists start empty, so getItemCount returns 0 before any data is set instead of failing
     * on null.
     */
    private ArrayList<OAHomeContentWorks> works=new ArrayList<>();
    private ArrayList<OAHomeContentQuickNavs> quickNavs=new ArrayList<>();
    Activity activity;
    String type;
    //1:待办事项 2:快捷操作

    public void setWorks(ArrayList<OAHomeContentWorks> works) {
        // The caller's list itself is kept, so later changes the caller makes to it show at the
        // next refresh.
        this.works = works;
        notifyDataSetChanged();
    }

    public void setQuickNavs(ArrayList<OAHomeContentQuickNavs> quickNavs) {
        this.quickNavs = quickNavs;
        notifyDataSetChanged();
    }

    public OAFragmentAdapter(String type,Activity activity){
        this.type=type;
        this.activity=activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder mHolder=null;
        // If type is neither "1" nor "2", no holder is created and null is returned; getItemCount
        // also returns 0 then, so no holder is requested.
        if (type.equals("1")){
            View gridview_moren = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.frgament_oa_item1, viewGroup, false);
            mHolder = new MyViewHolder1(gridview_moren);

        }else if (type.equals("2")){
            View gridview_zd = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.frgament_oa_item2, viewGroup, false);
            mHolder = new MyViewHolder2(gridview_zd);
        }

        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The casts match the holder class created for the same type in onCreateViewHolder.
        if (type.equals("1")){
            ((MyViewHolder1) viewHolder).initData(works.get(i),i);
        }else if (type.equals("2")){
            ((MyViewHolder2) viewHolder).initData(quickNavs.get(i),i);
        }
    }

    @Override
    public int getItemCount() {
        int num=0;
        if (type.equals("1")){
            num=works.size();
        }else if (type.equals("2")){
            num=quickNavs.size();
        }
        return num;
    }

    /**
     * 待办事项
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        View itemView;

        TextView oa_item1_title,oa_item1_name,oa_item1_time,oa_item1_state;

        public MyViewHolder1(View itemView) {
            super(itemView);
            this.itemView=itemView;

            oa_item1_title=itemView.findViewById(R.id.oa_item1_title);
            oa_item1_name=itemView.findViewById(R.id.oa_item1_name);
            oa_item1_time=itemView.findViewById(R.id.oa_item1_time);
            oa_item1_state=itemView.findViewById(R.id.oa_item1_state);

        }
        public void initData(final OAHomeContentWorks works, int position){
            oa_item1_title.setText(works.getTitle());//标题
            oa_item1_name.setText(works.getName());//用户名

            oa_item1_time.setText(TimeUtil.getInstance().getDateToString(works.getCreateTime()));
            // The raw status is written first, so a value other than the three handled below is
            // displayed as received.
            oa_item1_state.setText(works.getAuditStatus());//状态

            //状态有InAudit，Audited流程结束，Reject审批驳回
            if (works.getAuditStatus().equals("InAudit")){
                oa_item1_state.setText("等待审核");
            }else if (works.getAuditStatus().equals("Audited")){
                oa_item1_state.setText("已结束");
            }else if (works.getAuditStatus().equals("Reject")){
                oa_item1_state.setText("已驳回");
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent=new Intent(activity, ContractAuditActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("fiuuid",works.getUuid());
                    // Only an item still in audit opens the screen with type "check"; audited,
                    // rejected or any other status opens it as "mine". The "style" extra is always
                    // "customer" here.
                    if (works.getAuditStatus().equals("InAudit")){
                        bundle.putString("type","check");
                    }else {
                        bundle.putString("type","mine");
                    }
                    bundle.putString("style","customer");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * 快捷操作
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        View itemView;
        RoundImageView so_img;
        TextView so_name;
        public MyViewHolder2(View mView) {
            super(mView);
            itemView=mView;
            so_img=itemView.findViewById(R.id.shortcut_operation_img);
            so_name=itemView.findViewById(R.id.shortcut_operation_name);
        }
        public void initData(final OAHomeContentQuickNavs quickNavs, int position){

            // The application context ties the load to the application rather than this activity.
            // The same drawable serves as placeholder and error image. thumbnail(0.1f) first shows
            // a copy at a tenth of the size while the full image loads.
            Glide.with(activity.getApplicationContext())
                    .load(quickNavs.getIcon())
                    .error(R.drawable.jqqd)//异常时候显示的图片
                    .placeholder(R.drawable.jqqd)//加载成功前显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//缓存修改过的图片
                    .animate(R.anim.item_alpha_in)
                    .thumbnail(0.1f)
                    .into(so_img);

            so_name.setText(quickNavs.getName());

           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // Concatenating with "" turns the flow id into the string argument applyForm
                   // takes.
                   UiHelper.applyForm(activity,""+quickNavs.getFlowId(), quickNavs.getFormId(), "审核表单");
               }
           });

        }
    }


}
