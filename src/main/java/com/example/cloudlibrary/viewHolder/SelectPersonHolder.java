/*
 * Binds one colleague row in a selectable list, showing a selection tick, an avatar loaded by URL,
 * the name and a "department-post" line. The current authority is captured once in the constructor
 * and used on each bind to find the company uuid for the avatar path. A tap on the row hands its
 * bound position to the adapter's refreshItem.
 */
package com.example.cloudlibrary.viewHolder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SelectPersonAdapter;
import com.example.cloudlibrary.json.colleague.ColleagueContent;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.MyApplication;

public class SelectPersonHolder extends RecyclerView.ViewHolder {

    RippleView item;
    RoundImageView sp_head_img;
    TextView sp_item_name;
    TextView sp_item_post;
    ImageView sp_item_phone, select_img;
    Authority authority;

    public SelectPersonHolder(View itemView) {
        super(itemView);
        // The row's root view itself is cast to RippleView, so the item layout's root must be a
        // RippleView.
        item = (RippleView) itemView;
        authority = AuthorityBean.getInstance().getAuthority();
        sp_head_img = (RoundImageView) itemView.findViewById(R.id.sp_head_img);
        sp_item_name = (TextView) itemView.findViewById(R.id.sp_item_name);
        sp_item_post = (TextView) itemView.findViewById(R.id.sp_item_post);
        sp_item_phone = (ImageView) itemView.findViewById(R.id.sp_item_phone);
        select_img = (ImageView) itemView.findViewById(R.id.select_img);
    }

    public void initData(ColleagueContent content, final int position, Activity activity, final SelectPersonAdapter adapter){
        String companuuid;

        if (content.getSelect()) {
            select_img.setImageResource(R.drawable.yxsk_xz);
        } else {
            select_img.setImageResource(R.drawable.yxsk_wxz);
        }

        // Employee accounts take the company uuid from the employee record. Otherwise the company
        // account's own uuid is used.
        if (authority.getContent().getEmployee() != null) {
            companuuid = authority.getContent().getEmployee().getCompany_uuid();
        } else {
            companuuid = authority.getContent().getCompany().getCompanyUUID();
        }
        // The avatar path is company uuid, then "face", then staff uuid plus ".png"; for example,
        // company c1 and staff s9 give …/c1/face/s9.png.
        String url = "http://storage.example/" + companuuid + "/face/" + content.getStaff_uuid() + ".png";
        MyApplication.setGlideHead(activity, url, sp_head_img);
        sp_item_name.setText(content.getName());
        sp_item_post.setText(content.getDepartment_name() + "-" + content.getPost_name());
        item.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The position is captured at bind time, so the tap refers to the position this
                // row had when it was last bound.
                adapter.refreshItem(position);
            }
        });
    }

}
