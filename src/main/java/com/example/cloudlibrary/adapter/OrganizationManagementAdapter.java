/*
 * Lists organization entries, each showing department and post names and its staffing number, with
 * edit and delete buttons. Edit opens the post editor with the whole item. Delete only hands the
 * position and item to the DeleteItem set by the owner, which must remove the entry and refresh
 * the list.
 */
package com.example.cloudlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseAdapter.MyCommonAdapter;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.organization.OrganizationItem;
import com.example.cloudlibrary.ui.founder.AddPostsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class OrganizationManagementAdapter extends MyCommonAdapter<OrganizationItem> {


    public OrganizationManagementAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public DeleteItem getDeleteItem() {
        return deleteItem;
    }

    public void setDeleteItem(DeleteItem deleteItem) {
        this.deleteItem = deleteItem;
    }

    public DeleteItem deleteItem;

    @Override
    protected void convert(ViewHolder holder, OrganizationItem organizationItem, int position) {
        TextView post_name = holder.getView(R.id.post_name);
        TextView post_num = holder.getView(R.id.post_num);
        RippleView rv_edit=holder.getView(R.id.rv_edit);
        rv_edit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The editor gets type "zw", operation "modify" and the serialized item as
                // "content", so it opens filled in for changing this entry instead of adding one.
                Intent intent=new Intent(mContext, AddPostsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type","zw");
                bundle.putString("operation","modify");
                bundle.putSerializable("content",organizationItem);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        RippleView rv_delete=holder.getView(R.id.rv_delete);
        rv_delete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
              // With no DeleteItem set, the delete tap does nothing.
              if (deleteItem!=null){
                  deleteItem.myDelete(position,organizationItem);
              }
            }
        });
        // The names are joined with a hyphen, e.g. department "Sales" and post "Manager" show
        // "Sales-Manager"; a null name shows as the text "null".
        post_name.setText(organizationItem.getDepartment_name()+"-"+organizationItem.getPost_name());
        // The staffing number is turned into text with String.valueOf and shown after the label.
        post_num.setText("编制人数："+String.valueOf(organizationItem.getNumber()));
    }

    public interface DeleteItem{
        void myDelete(int position, OrganizationItem organizationItem);
    }
}
