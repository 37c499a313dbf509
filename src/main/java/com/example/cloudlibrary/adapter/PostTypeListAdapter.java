/*
 * Lists post types by name, each row with edit, delete and select actions. Edit opens the
 * post-type editor for that entry directly. Delete and select pass the position and the entry to
 * the DeleteItem and myOnClickItem callbacks set by the owner. Each action is skipped while its
 * callback is null.
 */
package com.example.cloudlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseAdapter.MyCommonAdapter;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.postType.PostTypeContentContent;
import com.example.cloudlibrary.ui.founder.AddPostsTypeActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PostTypeListAdapter extends MyCommonAdapter<PostTypeContentContent> {

    public PostTypeListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setDeleteItem(DeleteItem deleteItem) {
        this.deleteItem = deleteItem;
    }

    public DeleteItem deleteItem;
    /**
     * Both callback fields are public and start null; myOnClickItem can be set through
     * setMyOnClickItem.
     */
    public myOnClickItem myOnClickItem;
    @Override
    protected void convert(ViewHolder holder, PostTypeContentContent contentContent, int position) {
        TextView textView = holder.getView(R.id.post_name);
        RippleView rv_edit=holder.getView(R.id.rv_edit);
        rv_edit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The editor gets type "modify" and the entry serialized as "content", so it works
                // on this existing post type instead of creating a new one.
                Intent intent = new Intent(mContext, AddPostsTypeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type","modify");
                bundle.putSerializable("content",contentContent);
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            }
        });
        RippleView rv_delete=holder.getView(R.id.rv_delete);
        rv_delete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (deleteItem!=null){
                    deleteItem.myDelete(position,contentContent);
                }
            }
        });

		
		textView.setText(contentContent.getName());

        // Selecting reports the tapped entry as well as its position, so the owner does not have
        // to look it up in its list.
        RippleView select_post=holder.getView(R.id.select_post);
        select_post.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (myOnClickItem!=null){
                    myOnClickItem.myOnClick(position,contentContent);
                }
            }
        });

    }

    public interface DeleteItem{
        void myDelete(int position, com.example.cloudlibrary.json.postType.PostTypeContentContent PostTypeContentContent);
    }

    public void setMyOnClickItem(PostTypeListAdapter.myOnClickItem myOnClickItem) {
        this.myOnClickItem = myOnClickItem;
    }

    public interface myOnClickItem{
        void myOnClick(int position, PostTypeContentContent postType);
    }
}
