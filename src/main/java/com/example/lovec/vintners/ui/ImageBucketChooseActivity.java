/*
 * Loads the paths of all device pictures, newest first, when the screen is created, and shows them
 * in a grid. Taps toggle selection up to a limit, and done hands the selected pictures to
 * ListImageItem and closes. Closing by back hands over nothing.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.control_library.customGridView.ImageItem;
import com.example.control_library.customGridView.ListImageItem;
import com.example.lovec.vintners.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album: the device's pictures; up to "can_add_image_size" of them are added to the pictures to publish.
 */
public class ImageBucketChooseActivity extends Activity {
    /**
     * One item per picture row, in query order; the grid position is the index.
     */
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Upper limit on selections, from the intent; 9 if the caller gives none.
     */
    private int available;
    /**
     * Number of selected items, kept in step with their flags by the click handler.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        available = getIntent().getIntExtra("can_add_image_size", 9);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setSourcePath(cursor.getString(0));
                images.add(item);
            }
            cursor.close();
        }
        final GridView grid = (GridView) findViewById(R.id.image_grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a scrolled-off cell when one is given, so every property is set again
                // below.
                ImageView view = convertView == null ? new ImageView(ImageBucketChooseActivity.this) : (ImageView) convertView;
                // Cells are 240 px tall and fill the column's width.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(4, 4, 4, 4);
                // With the 4 px padding, the red background shows as a frame around a selected
                // picture.
                view.setBackgroundColor(images.get(position).getSelected() ? Color.RED : Color.TRANSPARENT);
                Glide.with(ImageBucketChooseActivity.this).load(new File(images.get(position).getSourcePath())).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                // Only new selections are blocked at the limit; deselecting always works. Example:
                // with a limit of 3 and 3 selected, tapping an unselected picture shows the
                // message, while tapping a selected one unselects it and leaves 2.
                if (!item.getSelected() && selected >= available) {
                    Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + available + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setSelected(!item.getSelected());
                // Keeps the count equal to the number of set flags.
                selected += item.getSelected() ? 1 : -1;
                // Redraws the grid so the frames match the flags.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.image_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ImageItem item : images) {
                    // Adds the selected pictures in grid order, newest first, one call each.
                    if (item.getSelected()) ListImageItem.getInstance().setImageItemList(item);
                }
                finish();
            }
        });
    }
}
