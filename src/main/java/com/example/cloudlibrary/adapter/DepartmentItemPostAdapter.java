/*
 * Binds each department/post entry into a row with a department picker, a post picker, a post-code
 * picker, a delete button and a choice between two options. Taps on the pickers and on delete only
 * report the row position to the callback the owner registered through the setters. Reading or
 * changing the item, and refreshing the list, is left to that owner. The two-option choice is
 * handled here. It writes "1" or "2" into the item's type, swaps the two icons and shows or hides
 * the post-code row, so the choice is stored on the item and read back on each bind.
 */
package com.example.cloudlibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseAdapter.MyCommonAdapter;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.bean.DepartmentItemPostItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DepartmentItemPostAdapter extends MyCommonAdapter<DepartmentItemPostItem>{

    /**
     * The callback fields start null, and each tap handler checks for null, so a tap whose
     * callback is unset does nothing.
     */
    SelectDepartmentItem departmentItem;
    SelectPostItem postItem;
    public SelectPostCode postCode;

    public void setDeleteItem(DeleteItem deleteItem) {
            this.deleteItem = deleteItem;
        }

    public DeleteItem deleteItem;

    ImageView select_img2,select_img1;
    RippleView rv_code;
    public DepartmentItemPostAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    protected void convert(ViewHolder holder, DepartmentItemPostItem departmentItemPostItem, int position) {
        // These views come from a recycled holder, so every listener below is set again on each
        // bind, replacing the one left by the row's previous item.
        RippleView rv_department = holder.getView(R.id.rv_department);
        RippleView rv_post = holder.getView(R.id.rv_post);
        LinearLayout select_zd=holder.getView(R.id.select_zd);
        LinearLayout select_yy=holder.getView(R.id.select_yy);

        select_img2=holder.getView(R.id.select_img2);
        select_img1=holder.getView(R.id.select_img1);

        rv_code = holder.getView(R.id.rv_post_code);
        // keep this row's views for the click handlers; the fields hold the last bound row
        final ImageView rowImg1 = select_img1;
        final ImageView rowImg2 = select_img2;
        final RippleView rowCode = rv_code;
        // restore this row's icons from the item's recorded type; the post-code row shows, as a
        // type "1" row (the default) must pick a post code (AddStaffBean.submitData)
        if ("2".equals(departmentItemPostItem.getType())) {
            // Type "2" gives the second icon the _mr drawable and the first the plain one; any
            // other type, including null, takes the else branch and reverses them.
            rowImg1.setImageResource(R.drawable.dzxx_zdz);
            rowImg2.setImageResource(R.drawable.dzxx_zdz_mr);
        } else {
            rowImg1.setImageResource(R.drawable.dzxx_zdz_mr);
            rowImg2.setImageResource(R.drawable.dzxx_zdz);
        }
        rowCode.setVisibility(View.VISIBLE);
        // The position passed is the one captured when this row was bound.
        rv_code.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
              if (postCode!=null){
                  postCode.myCode(position);
              }
            }
        });


        select_zd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the first option stores type "1" on the item and hides the post-code
                // row; the next bind reads this type back to restore the icons.
                rowImg1.setImageResource(R.drawable.dzxx_zdz_mr);
                rowImg2.setImageResource(R.drawable.dzxx_zdz);
                departmentItemPostItem.setType("1");
                rowCode.setVisibility(View.GONE);
            }
        });
        select_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the second option stores type "2" and shows the post-code row again.
                rowImg1.setImageResource(R.drawable.dzxx_zdz);
                rowImg2.setImageResource(R.drawable.dzxx_zdz_mr);
                departmentItemPostItem.setType("2");
                rowCode.setVisibility(View.VISIBLE);
            }
        });






        // Each nested name is checked before use. A missing office, post or post number, or a null
        // name inside one, shows an empty string, so no text is left over from the recycled row.
        if (departmentItemPostItem.getOffice()!=null&&departmentItemPostItem.getOffice().getName()!=null){
            holder.setText(R.id.tv_department_name,departmentItemPostItem.getOffice().getName());
        }else {
            holder.setText(R.id.tv_department_name,"");
        }

        if (departmentItemPostItem.getPost()!=null&&departmentItemPostItem.getPost().getName()!=null){
            holder.setText(R.id.tv_post_name,departmentItemPostItem.getPost().getName());
        }else {
            holder.setText(R.id.tv_post_name,"");
        }

        TextView tv_post_code = holder.getView(R.id.tv_post_code);

        if (departmentItemPostItem.getPostNo()!=null&&departmentItemPostItem.getPostNo().getPost_code()!=null){
            tv_post_code.setText(departmentItemPostItem.getPostNo().getPost_code());
        }else {
            tv_post_code.setText("");
        }



        // Department and post taps go through separate interfaces with the same signature, so the
        // owner can register a different handler for each.
        rv_department.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (departmentItem!=null){
                    departmentItem.myOnClickItem(position);
                }
            }
        });

        rv_post.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
               if (postItem!=null){
                   postItem.myOnClickItem(position);
               }
            }
        });


        // Delete only reports the position; removing the item and notifying the adapter is up to
        // the registered DeleteItem.
        RippleView rv_delete=holder.getView(R.id.rv_delete);
        rv_delete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (deleteItem!=null){
                    deleteItem.myDelete(position);
                }
            }
        });

    }

    public void setDepartmentItem(SelectDepartmentItem departmentItem) {
        this.departmentItem = departmentItem;
    }

    public interface SelectDepartmentItem{
        void myOnClickItem(int position);
    }
    public void setPostItem(SelectPostItem postItem) {
        this.postItem = postItem;
    }

    public interface SelectPostItem{
        void myOnClickItem(int position);
    }

    public interface DeleteItem{
        void myDelete(int position);
    }

    public interface SelectPostCode{
        void myCode(int position);
    }

    public void setPostCode(SelectPostCode postCode) {
        this.postCode = postCode;
    }
}
