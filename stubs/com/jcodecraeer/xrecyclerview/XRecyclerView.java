/*
 * Stands in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView whose rows are the refresh
 * header (position 0), the added header views, the adapter's rows and the loading-more footer; scrolled to the
 * footer it asks its listener for the next page. The header and footer draw no indicator; in a grid, they and the header
 * views take a whole row.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int FOOTER = Integer.MIN_VALUE + 1;
    private static final int HEADER = Integer.MIN_VALUE + 2;

    private final List<View> headers = new ArrayList<>();
    private LoadingListener loadingListener;
    private boolean loadingMore;
    private boolean noMore;
    private boolean loadingMoreEnabled = true;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a LinearLayoutManager, a grid included, can trigger onLoadMore here, while the
        // library also handles a StaggeredGridLayoutManager. No touch handling is added, so
        // pulling down never refreshes and only setRefreshing(true) calls onRefresh.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                LayoutManager lm = getLayoutManager();
                if (state == SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager && loadingListener != null
                        && loadingMoreEnabled && !loadingMore && !noMore && getAdapter() != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    loadingMore = true;
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Empty, as are the two setters below; the library applies the style or arrow image to its
     * refresh header and loading footer.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && loadingListener != null) {
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        loadingMore = false;
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getAdapter().getItemViewType(position) < HEADER + headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        private int first() {
            return 1 + headers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return REFRESH_HEADER;
            if (position < first()) return HEADER + position - 1;
            if (position - first() < adapter.getItemCount()) return adapter.getItemViewType(position - first());
            return FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == REFRESH_HEADER || viewType == FOOTER) {
                return new ViewHolder(new View(parent.getContext())) {
                };
            }
            if (viewType < HEADER + headers.size()) {
                return new ViewHolder(headers.get(viewType - HEADER)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= first() && position - first() < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position - first());
            }
        }

        @Override
        public int getItemCount() {
            return first() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }
    }
}
