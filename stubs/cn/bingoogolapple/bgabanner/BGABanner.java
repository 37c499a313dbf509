// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): a ViewPager of ImageViews, one a model.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one ImageView per model when setData runs, so an adapter set later fills nothing, and
 * pages them in a plain ViewPager; a tap calls the delegate. This stub ignores the tips, which
 * BGABanner shows as captions over its pages.
 */
public class BGABanner extends FrameLayout {
    private final ViewPager pager;
    private Adapter adapter;
    private Delegate delegate;
    private final List<ImageView> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            final ImageView v = new ImageView(getContext());
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegate != null) delegate.onBannerItemClick(BGABanner.this, v, BGABanner.this.models.get(position), position);
                }
            });
            if (adapter != null) adapter.fillBannerItem(this, v, this.models.get(i), i);
            views.add(v);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
    }
}
