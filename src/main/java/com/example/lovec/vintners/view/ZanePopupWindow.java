/*
 * Shows a list of strings in a full-width popup that dims what is behind it, and reports which row
 * was tapped. The constructor inflates the layout, binds the list view and attaches an
 * ItemAdapter. A row tap goes first to onItemViewClick, which dismisses the popup, and then to
 * onItemClick. onItemClick forwards the view, position and string to an optional
 * OnZanePopupWindowClickListener. Touches that reach the root view's own listener also dismiss the
 * popup.
 */
package com.example.lovec.vintners.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.zz.component.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class ZanePopupWindow extends PopupWindow implements View.OnClickListener {
    Activity mContext;
    View view;

    public ZanePopupWindow(Activity context,List<String> array){
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.zanepopupwindow, null);
        // Binding must come before setAdapter, because this call is what fills in dynamicListView.
        ButterKnife.bind(this, view);
        itemAdapter = new ItemAdapter(context);
        dynamicListView.setAdapter(itemAdapter);
        itemAdapter.setList(array);
        // The adapter listener is always set here, so any row tap closes the popup even when no
        // outer listener has been registered.
        itemAdapter.setOnItemClickRecyclerViewListener((View view1, int position, Object info) -> onItemClick(view1, position, info));

        this.setOutsideTouchable(true);
        // Returning true consumes each touch that reaches this listener, so a touch that no child
        // handles closes the popup.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(MyApplication.getScreenHeight());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Black at alpha 0xb0 (about 69% opaque) dims everything behind the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.ItemPopupAnimation);
    }

    @Bind(R.id.dynamicListView)
    DynamicListView dynamicListView;
    ItemAdapter itemAdapter;

    /**
     * Draws one row per string and hides the divider under the last row.
     */
    class  ItemAdapter extends BaseAdapter {
        List<String> mList = new ArrayList<String>();
        private Context mContext;
        OnItemClickRecyclerViewListener onItemClickRecyclerViewListener;
        public ItemAdapter (Context context) {
            mContext = context;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Keeps the caller's list by reference and redraws. A null argument is ignored, so the
         * previous list stays on screen.
         */
        public void setList(List list){
            if(list!=null){
                mList = list;
                this.notifyDataSetChanged();
            }
        }
        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zane_popupwindow, null);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // The listener is set on every call, not only when the row is inflated, so that a
            // recycled row reports its new position.
            itemViewHolder.item.setOnClickListener((View view) -> onItemViewClick(position, view));
            itemViewHolder.text.setText(mList.get(position));
            // Only the last row hides its divider. With three strings, position 2 is GONE while
            // positions 0 and 1 stay VISIBLE.
            itemViewHolder.line.setVisibility((mList.size()-1)==position?View.GONE:View.VISIBLE);
            return convertView;
        }

        /**
         * With no listener set, the tap does nothing, not even dismissing the popup. Otherwise the
         * popup closes before the listener receives the string at that position.
         */
        final void onItemViewClick(int position, View view) {
            if (onItemClickRecyclerViewListener != null) {
                dismiss();
                onItemClickRecyclerViewListener.itemOnClick(view, position, mList.get(position));
            }
        }
        public void setOnItemClickRecyclerViewListener(OnItemClickRecyclerViewListener onItemClickRecyclerViewListener) {
            this.onItemClickRecyclerViewListener = onItemClickRecyclerViewListener;
        }
    }
    public interface OnItemClickRecyclerViewListener {
        public void itemOnClick(View view, int position, Object info);
    }
    public class ItemViewHolder {
        @Bind(R.id.line)
        View line;
        @Bind(R.id.text)
        TextView text;
        View item;
        public ItemViewHolder(View item) {
            this.item = item;
            ButterKnife.bind(this, this.item);
        }
    }
    @Override
    public void onClick(View v) {

    }
    /**
     * Reached through the adapter listener set in the constructor, after the popup has already
     * been dismissed.
     */
    final void onItemClick(View view, int position, Object info) {
        if (onZanePopupWindowClickListener != null) {
            onZanePopupWindowClickListener.OnClick(view, position, info);
        }
    }

    /**
     * Centres the popup with no offset, passing the content view to showAtLocation as the parent.
     */
    public void showAtCent(){
        this.showAtLocation(view, Gravity.CENTER,0,0);
    }
    OnZanePopupWindowClickListener onZanePopupWindowClickListener;
    public void setOnZanePopupWindowClickListener(OnZanePopupWindowClickListener onZanePopupWindowClickListener) {
        this.onZanePopupWindowClickListener = onZanePopupWindowClickListener;
    }

    public interface OnZanePopupWindowClickListener {
        public void OnClick(View view, int position, Object info);
    }
}
