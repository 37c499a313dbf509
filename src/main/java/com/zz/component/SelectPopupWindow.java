/*
 * Popup that shows a one-column list of strings under an anchor view and reports which row was
 * tapped. The constructor inflates the layout, wires a RecyclerView to an inner ItemAdapter and
 * fixes the popup's size and touch behaviour. Callers pass rows through setData and a callback
 * through setOnItemClickListener, then call either show method. Each row's click handler closes
 * the popup and then invokes the callback with the row's view, position and string.
 */
package com.zz.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.utils.Utils;

import java.util.List;

public class SelectPopupWindow extends PopupWindow {
    Activity mContext;
    private View conentView;
    private RecyclerView recyclerView;
    ItemAdapter itemAdapter;
    private List<String> mList;

    public SelectPopupWindow(final Activity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_list, null);
        recyclerView = (RecyclerView) conentView.findViewById(R.id.recycleView);
        itemAdapter=new ItemAdapter(mContext);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid manager with one span gives a single vertical column.
        FullyGridLayoutManager mLayoutManager=new FullyGridLayoutManager  (mContext, 1);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.getDefaultDecoration(mContext,0,1,com.example.brirerix.R.color.color_gray_transparent,true));
        // 设置SelectPicPopupWindow的View

        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth((int) context.getResources().getDimension(com.example.brirerix.R.dimen.dimen_popupwidow_weight)/2);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focusable and outside-touchable both set, a touch outside the popup dismisses it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPopupwindow);
    }

    /**
     * A null list is ignored, so the rows shown before stay unchanged.
     */
    public void setData(List<String> data){
        if(data!=null) {
            itemAdapter.setList(data);
        }
    }
    public List<String> getData(){
       return  itemAdapter.getList();
    }



    public void setOnItemClickListener(SelectPopupWindow.OnItemClickRecyclerViewListener onItemClickRecyclerViewListener){
        itemAdapter.setOnItemClickRecyclerViewListener(onItemClickRecyclerViewListener);
    }
    public interface OnItemClickRecyclerViewListener
    {
        public void itemOnClick(View Item, int postion, Object object);
    }

    /**
     * 显示popupWindow在要显示view的下方
     *
     *
     */
    public void showPopupWindowOnViewBottom(View option) {
        if (!this.isShowing()) {
            showAsDropDown(option,-option.getLayoutParams().width-90,16);

        } else {
            this.dismiss();
        }
    }

    /**
     * Centres the popup horizontally under the anchor's midpoint using screen coordinates.
     * Example: anchor at x=100, width 200, so midpoint 300; popup width 400 gives x = 300 - 200 =
     * 100. Y is the anchor's bottom edge plus Utils.dipToPixel(mContext,-2).
     */
    public void showOnContentBottom(View option ){
        int[] location = new int[2];
        option.getLocationOnScreen(location);
        int optionXLoc=location[0]+option.getWidth()/2;
        int optionYLoc=location[1]+option.getHeight();
        // MeasureSpec.getSize keeps only the size bits of the width value.
        int locationXpx=optionXLoc-(View.MeasureSpec.getSize(getWidth()))/2;
        int locationYpx=optionYLoc+ Utils.dipToPixel(mContext,-2);
        this.showAtLocation(option, Gravity.NO_GRAVITY, locationXpx,  locationYpx);

    }

    public class ItemViewHolder extends BaseViewHolder {
        @Bind(R.id.text1)
        TextView textView;

        @Bind(com.alibaba.mobileim.R.id.line)
        View line;

        View item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item=itemView;
            // Binding must precede initThemeItemView so textView and line are already set when it
            // runs.
            ButterKnife.bind(this, itemView);
            initThemeItemView();
        }


    }


    class ItemAdapter extends BaseFooterViewAdapter {
        protected ItemAdapter(Context context) {
            super(context);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new ItemViewHolder(inflater(parent, R.layout.item_select_popupwindow));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder=(ItemViewHolder) holder;
            // Prefixing "" turns the element into text even when it is null.
            itemViewHolder.textView.setText(""+mList.get(position));
            itemViewHolder.item.setBackgroundResource(com.example.brirerix.R.drawable.selector_popupwidow_item_background);
            // Every row hides its own line view.
            itemViewHolder.line.setVisibility(View.GONE);
            // The lambda captures the position at bind time. Without a listener a tap does nothing
            // and the popup stays open; with one, the popup is dismissed before the callback runs.
            itemViewHolder.item.setOnClickListener((view)->{
                if(onItemClickRecyclerViewListener!=null){
                    SelectPopupWindow.this.dismiss();
                    onItemClickRecyclerViewListener.itemOnClick(view, position, mList.get(position));
                }

            });


        }

        public void setOnItemClickRecyclerViewListener(SelectPopupWindow.OnItemClickRecyclerViewListener onItemClickRecyclerViewListener) {
            this.onItemClickRecyclerViewListener = onItemClickRecyclerViewListener;
        }

        OnItemClickRecyclerViewListener onItemClickRecyclerViewListener;

    }

}
