/*
 * Adapter whose rows can use different layouts, chosen per bean. Each added RecycleType is wrapped
 * in a TypeTrans that shares this adapter and its data list. A row's view type is the index of the
 * first wrapper in types whose accept takes the row. Creating and binding holders are delegated to
 * the wrapper at that index, so the order of addType calls decides priority.
 */
package com.frame.adapers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of several kinds: each row gets the first added type whose accept takes its bean.
 */
public class MultypeRecycleAdapter<H> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Activity activity;
    protected ArrayList<H> dates = new ArrayList<>();
    private final List<RecycleTypeNew> types = new ArrayList<>();

    public MultypeRecycleAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addType(RecycleType type) {
        TypeTrans trans = new TypeTrans(type);
        trans.multypeRecycleAdapter = this;
        // The wrapper gets the same list object. replace clears and refills that list in place, so
        // every type sees the current rows.
        trans.datas = dates;
        types.add(trans);
    }

    public void replace(List<H> list) {
        dates.clear();
        if (list != null) {
            dates.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Types are tried from index 0 upward. With a header type that accepts position 0 and a
        // general type added after it, row 0 gets type 0 and the rest get type 1. At least one
        // type must accept every bean; otherwise the index passes the end of types and get throws.
        while (!types.get(type).accept(dates.get(position), position)) {
            type++;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return types.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, which gives the same index the holder was
        // created with.
        types.get(getItemViewType(position)).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * The form the adapter stores and calls. datas is the adapter's shared row list and
     * multypeRecycleAdapter is the owning adapter; addType sets both on the wrapper.
     */
    public abstract static class RecycleTypeNew {
        protected MultypeRecycleAdapter multypeRecycleAdapter;
        protected List datas;

        protected abstract boolean accept(Object bean, int pos);

        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The callback set that callers pass to addType, which wraps it in a TypeTrans before storing
     * it.
     */
    public abstract static class RecycleType {
        protected MultypeRecycleAdapter multypeRecycleAdapter;

        protected abstract boolean accept(Object bean, int position);

        protected abstract RecyclerView.ViewHolder getHolder(ViewGroup parent);

        protected abstract void setContent(RecyclerView.ViewHolder holder, Object bean, int position);
    }
}
