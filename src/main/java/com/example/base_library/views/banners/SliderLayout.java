/*
 * Lays a ViewPagerEx over the whole view and a row of dot indicators on top of it. Slides sit in a
 * list that backs the pager adapter; each add or clear rebuilds the dots and restarts the timer.
 * The cycle runnable turns one page every duration ms, wrapping from the last slide to the first,
 * and is posted while the view is attached and removed on detach. On each page change the dots are
 * recoloured and the optional animation runs on the new page's view.
 */
package com.example.base_library.views.banners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.base_library.views.banners.Animations.DescriptionAnimation;
import com.example.base_library.views.banners.SliderTypes.BaseSliderView;
import com.example.base_library.views.banners.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: slides in a pager that moves on by itself every duration ms, with a row of dots.
 */
public class SliderLayout extends RelativeLayout {

    public enum Transformer {Default}

    public enum PresetIndicators {Center_Bottom, Right_Bottom}

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPagerEx pager;
    private final LinearLayout indicator;
    private DescriptionAnimation animation;
    /**
     * Milliseconds between automatic page turns; 4000 until setDuration changes it.
     */
    private long duration = 4000;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 slides nothing moves. With 3 slides on page 2, (2 + 1) % 3 = 0 goes back
            // to the first.
            if (sliders.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size());
            }
            // Reposting itself keeps the loop alive until removeCallbacks stops it.
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The slide builds its view each time the page is instantiated; the Integer
                // position tag lets onPageSelected find that view again.
                View v = sliders.get(position).getView();
                v.setTag(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so added
                // or cleared slides show at once.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPagerEx.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                // The lookup matches the Integer tag set in instantiateItem; the null check covers
                // a page whose view is not attached.
                View v = pager.findViewWithTag(position);
                if (animation != null && v != null) {
                    animation.onNextItemAppear(v);
                }
            }
        });
        indicator = new LinearLayout(context);
        setPresetIndicator(PresetIndicators.Center_Bottom);
        addView(indicator);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        changed();
    }

    public void removeAllSliders() {
        sliders.clear();
        changed();
    }

    private void changed() {
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // Dots are 6 dp across: at density 3 that is 18 px, with 9 px side margins and 18 px above
        // and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < sliders.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            dot.setBackground(d);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        // New dots have no fill color until showIndicator sets one, so the current page is marked
        // right after the rebuild.
        showIndicator(pager.getCurrentItem());
        // Restarting the timer means each add or clear puts off the next turn by a full interval.
        setDuration(duration);
    }

    private void showIndicator(int position) {
        // The selected dot gets opaque white and the others white at 0x80 alpha; a position
        // outside the dot range leaves all of them dimmed.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    public void setPresetTransformer(Transformer transformer) {
        // Passes null whatever value is given, so no page transformer is set.
        pager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicators) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // Right_Bottom aligns the dots to the right edge; any other value centers them
        // horizontally.
        lp.addRule(presetIndicators == PresetIndicators.Right_Bottom ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        indicator.setGravity(Gravity.CENTER);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Removing first leaves exactly one pending cycle, so repeated calls do not make the pages
        // turn faster.
        removeCallbacks(cycle);
        postDelayed(cycle, duration);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle that onDetachedFromWindow removed.
        setDuration(duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending cycle so pages stop turning while detached.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
