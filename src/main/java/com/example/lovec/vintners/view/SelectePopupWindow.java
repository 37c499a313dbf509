/*
 * Full-screen popup that lists strings, marks the one equal to the selected item and reports a
 * tapped row to its owner. The constructor inflates the layout, binds dynamicListView and connects
 * the row listener of ItemAdapter to onZanePopupWindowClickListener. A tap on a row dismisses the
 * popup and forwards the view, the position and the string. A touch that reaches the root content
 * view also dismisses it.
 */
package com.example.lovec.vintners.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.component.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class SelectePopupWindow extends PopupWindow implements View.OnClickListener {

    Activity mContext;
    View view;
    @Bind(R.id.dynamicListView)
    DynamicListView dynamicListView;
    ItemAdapter itemAdapter;
    OnZanePopupWindowClickListener onZanePopupWindowClickListener;


    public SelectePopupWindow(Activity context, List<String> list, String selectedItem) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.select_zanepopupwindow, null);
        ButterKnife.bind(this, view);
        itemAdapter = new ItemAdapter(context, selectedItem);
        dynamicListView.setAdapter(itemAdapter);
        itemAdapter.setList(list);
        // The owner's listener is read at click time, so it may be set after construction; if none
        // is set, a tap still dismisses the popup but reports nothing.
        itemAdapter.setOnItemClickRecyclerViewListener((v, position, t) -> {
            if (onZanePopupWindowClickListener != null) {
                onZanePopupWindowClickListener.OnClick(v, position, t);
            }
        });
        setOutsideTouchable(true);
        // Touches that reach the root content view close the popup and are consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A translucent black backdrop fills the area behind the list.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.ItemPopupAnimation);
    }

    public void showAtCent() {
        // Centred on the screen; with MATCH_PARENT width and height the popup covers the whole
        // window.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnZanePopupWindowClickListener(OnZanePopupWindowClickListener onZanePopupWindowClickListener) {
        this.onZanePopupWindowClickListener = onZanePopupWindowClickListener;
    }

    public interface OnItemClickRecyclerViewListener {
        void itemOnClick(View v, int position, Object object);
    }

    class ItemAdapter extends BaseAdapter {
        List<String> mList = new ArrayList<>();
        OnItemClickRecyclerViewListener onItemClickRecyclerViewListener;
        private Context mContext;
        /**
         * Compared with TextUtils.equals, so a null selectedItem matches no non-null entry.
         */
        private String selectedItem = "";

        public ItemAdapter(Context context, String selectedItem) {
            mContext = context;
            this.selectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void setList(List list) {
            if (list != null) {
                // A null list is ignored and the old rows stay; otherwise the given list object
                // itself is kept.
                mList = list;
                notifyDataSetChanged();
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
            ItemViewHolder itemViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selecte_zane_popupwindow, null);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // Set again on every bind, because a recycled row would otherwise report the position
            // it was created for.
            itemViewHolder.item.setOnClickListener(v -> {
                if (onItemClickRecyclerViewListener != null) {
                    // Calls dismiss on the outer popup before handing on the chosen string.
                    dismiss();
                    onItemClickRecyclerViewListener.itemOnClick(v, position, mList.get(position));
                }
            });
            if (TextUtils.equals(mList.get(position), selectedItem)) {
                itemViewHolder.select.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.select.setVisibility(View.INVISIBLE);
            }
            itemViewHolder.text.setText(mList.get(position));
            // The divider is hidden only under the last row.
            itemViewHolder.line.setVisibility(mList.size() - 1 == position ? View.GONE : View.VISIBLE);

            return convertView;
        }

        public void setOnItemClickRecyclerViewListener(OnItemClickRecyclerViewListener onItemClickRecyclerViewListener) {
            this.onItemClickRecyclerViewListener = onItemClickRecyclerViewListener;
        }
    }

    public class ItemViewHolder {
        @Bind(R.id.text)
        TextView text;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.selected)
        ImageView select;

        /**
         * The root view of the row, used as the click target for the whole row.
         */
        View item;

        public ItemViewHolder(View view) {
            this.item = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row view, its position and the string shown in that row.
     */
    public interface OnZanePopupWindowClickListener {
        void OnClick(View clickView, int position, Object object);
    }

}
