/*
 * Binds each staff member's name, post and department into a row of the layout given at
 * construction, through MyCommonAdapter's convert hook. Each row has an edit RippleView and a
 * delete RippleView. When a ripple completes, the row's item and its bound position go to the
 * MyEditorialItem or MyDeleteItem callback.
 */
package com.example.cloudlibrary.adapter;

import android.content.Context;

import com.andexert.library.RippleView;
import com.example.base_library.BaseAdapter.MyCommonAdapter;
import com.example.cloudlibrary.R;
import com.example.jswcrm.json.staff.StaffListItemContent;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** Staff rows with edit and delete taps handed to the callbacks. */
public class StaffListBeanAdapter extends MyCommonAdapter<StaffListItemContent> {
    MyDeleteItem myDeleteItem;
    MyEditorialItem myEditorialItem;

    public StaffListBeanAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, final StaffListItemContent content, final int position) {
        holder.setText(R.id.staff_name, content.getName());
        holder.setText(R.id.staff_post, content.getPost_name());
        holder.setText(R.id.staff_department, content.getDepartment_name());
        ((RippleView) holder.getView(R.id.rv_edit)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The callback field is read at tap time, so a listener set after binding still
                // receives taps. With none set, the tap is ignored. The position passed is the one
                // from bind time.
                if (myEditorialItem != null) myEditorialItem.myEdit(content, position);
            }
        });
        ((RippleView) holder.getView(R.id.rv_delete)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (myDeleteItem != null) myDeleteItem.myDelete(content, position);
            }
        });
    }

    public void setMyDeleteItem(MyDeleteItem myDeleteItem) {
        this.myDeleteItem = myDeleteItem;
    }

    public void setMyEditorialItem(MyEditorialItem myEditorialItem) {
        this.myEditorialItem = myEditorialItem;
    }

    /**
     * Receives the row's item and position once its delete ripple finishes.
     */
    public interface MyDeleteItem {
        void myDelete(StaffListItemContent staffListItemContent, int position);
    }

    /**
     * Receives the row's item and position once its edit ripple finishes.
     */
    public interface MyEditorialItem {
        void myEdit(StaffListItemContent staffListItemContent, int position);
    }
}
