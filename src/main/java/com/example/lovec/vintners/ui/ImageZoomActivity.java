/*
 * Shows the pictures passed in the "image_list" extra one per page in a ViewPager, starting at the
 * "current_img_position" extra (default 0), and loads each page's file from its source path with
 * Glide. The delete button removes the shown item from this list and the first item with the same
 * source path from ListImageItem's shared list. It then finishes the screen if nothing is left, or
 * otherwise asks the adapter to rebuild its pages.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.control_library.customGridView.ImageItem;
import com.example.control_library.customGridView.ListImageItem;
import com.example.lovec.vintners.R;

import java.io.File;
import java.util.List;

/**
 * The pictures to publish, one a page from "current_img_position"; delete takes the shown one out.
 */
public class ImageZoomActivity extends Activity {
    /**
     * Backs both the adapter's page count and the delete handler, so removing from it is what
     * shrinks the pager.
     */
    private List<ImageItem> images;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        images = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        final ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem,
                // so identity is the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(ImageZoomActivity.this);
                Glide.with(ImageZoomActivity.this).load(new File(images.get(position).getSourcePath())).into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page reports itself as gone, so notifyDataSetChanged rebuilds all pages;
                // without this, the deleted picture would stay on screen.
                return POSITION_NONE;
            }
        });
        // Runs after setAdapter so the pager knows its page count when it moves to the start page.
        pager.setCurrentItem(getIntent().getIntExtra("current_img_position", 0));
        findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager index equals the list index, so remove(int) takes out exactly the
                // shown item and returns it for the path match below.
                ImageItem item = images.remove(pager.getCurrentItem());
                List<ImageItem> chosen = ListImageItem.getInstance().getImageItemList();
                // Matching is by source path, and only the first match is removed; the break also
                // stops the loop from reading indices that have shifted after the removal.
                for (int i = 0; i < chosen.size(); i++) {
                    if (chosen.get(i).getSourcePath().equals(item.getSourcePath())) {
                        chosen.remove(i);
                        break;
                    }
                }
                // A pager with no pages has nothing to show, so the screen closes once the last
                // picture is deleted.
                if (images.isEmpty()) finish();
                else pager.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
