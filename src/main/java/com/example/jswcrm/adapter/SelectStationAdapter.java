/*
 * Two RecyclerView adapters for picking PostContent entries. ContentAdapter lists candidate
 * entries, can show a selection icon on each row, and passes every tap to its callback.
 * SelectAdapter shows the chosen entries as name-only rows; tapping one removes it and then
 * notifies its callback. Both extend BaseRecycleAdapter: they override setContent to bind a row,
 * createHolder to build the holder, and itemClick to add their own reaction after the base
 * handling.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.jswcrm.R;
import com.example.jswcrm.json.post.PostContent;
import com.frame.adapers.BaseRecycleAdapter;

public class SelectStationAdapter {
    public static class SelectAdapter extends BaseRecycleAdapter<PostContent, SelectAdapter.SelectHolder> {
        /**
         * Called after a chosen entry has been removed. It takes no argument, so the host learns
         * only that a removal happened, not which entry was removed.
         */
        private SelectAdapterItemOnClick selectAdapterItemOnClick;

        public SelectAdapter(Activity activity, SelectAdapterItemOnClick selectAdapterItemOnClick) {
            super(activity, R.layout.look_over_select_person_item);
            this.selectAdapterItemOnClick = selectAdapterItemOnClick;
        }


        @Override
        protected void setContent(SelectHolder holder, final PostContent bean, int postion) {
            holder.client_name.setText(bean.getName());
        }

        @Override
        protected SelectHolder createHolder(View inflate, int type) {
            return new SelectHolder(inflate);
        }

        class SelectHolder extends RecyclerView.ViewHolder {

            private TextView client_name;

            public SelectHolder(View itemView) {
                super(itemView);
                client_name = itemView.findViewById(R.id.client_name);
            }
        }

        @Override
        protected void itemClick(final PostContent bean) {
            // The base handling runs first, then remove(bean), and only then the callback, so the
            // host is told after the removal has been applied.
            super.itemClick(bean);
            remove(bean);
            selectAdapterItemOnClick.myOnClick();

        }

        public interface SelectAdapterItemOnClick {
            void myOnClick();
        }
    }


    public static class ContentAdapter extends BaseRecycleAdapter<PostContent, ContentAdapter.ContentHolder> {
        /**
         * Set once in the constructor. It decides whether holders show the select icon at all and
         * whether setContent updates that icon.
         */
        private boolean multiSelect;
        private ContentAdapterItemOnClick lookOverPersonItemOnClick;

        public ContentAdapter(Activity activity, boolean multiSelect, ContentAdapterItemOnClick lookOverPersonItemOnClick) {
            super(activity, R.layout.look_over_person_item);
            this.multiSelect = multiSelect;
            this.lookOverPersonItemOnClick = lookOverPersonItemOnClick;
        }

        @Override
        protected void setContent(final ContentHolder holder, final PostContent content, int postion) {
            holder.look_over_person_name.setText(null == content.getName() ? "" : content.getName());
            // The listener is set again on every bind and replaces the one from the view's
            // previous item, so a recycled row always reports the entry it now shows. It fires
            // when the ripple finishes.
            holder.select_Department_personnel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    itemClick(content);
                }
            });
            // In single-select mode the holder has already hidden the icon, so it is left alone
            // here. In multi-select mode each bind sets the icon from isSelcted, because a
            // recycled view keeps the previous row's image.
            if (multiSelect) {
                if (isSelcted(content))
                    holder.look_over_person_select.setImageResource(R.drawable.yxsk_xz);
                else
                    holder.look_over_person_select.setImageResource(R.drawable.yxsk_wxz);
            }
        }

        @Override
        protected void itemClick(final PostContent bean) {
            // Whatever the base adapter does with the click is finished before the host's callback
            // runs.
            super.itemClick(bean);
            lookOverPersonItemOnClick.myOnClick(bean);

        }

        @Override
        protected ContentHolder createHolder(View inflate, int type) {
            return new ContentHolder(inflate);
        }

        class ContentHolder extends RecyclerView.ViewHolder {

            private ImageView look_over_person_select, look_over_person_headImg;
            private TextView look_over_person_name, look_over_person_num;
            private RippleView select_Department_personnel;


            public ContentHolder(View itemView) {
                super(itemView);
                look_over_person_select = itemView.findViewById(R.id.look_over_person_select);
                look_over_person_headImg = itemView.findViewById(R.id.look_over_person_headImg);
                look_over_person_name = itemView.findViewById(R.id.look_over_person_name);
                look_over_person_num = itemView.findViewById(R.id.look_over_person_num);
                select_Department_personnel = itemView.findViewById(R.id.select_Department_personnel);
                // The enter arrow and the count view of the shared row layout are hidden for this
                // picker. look_over_person_num is still looked up and kept but is never shown.
                itemView.findViewById(R.id.look_over_person_enter).setVisibility(View.GONE);
                itemView.findViewById(R.id.look_over_person_num).setVisibility(View.GONE);
                // This reads the outer adapter's multiSelect field, which the constructor sets
                // before any holder can be created.
                if (!multiSelect)
                    look_over_person_select.setVisibility(View.GONE);

            }
        }

        public interface ContentAdapterItemOnClick {
            void myOnClick(PostContent bean);
        }
    }
}
