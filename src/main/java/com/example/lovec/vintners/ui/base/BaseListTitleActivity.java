/*
 * Sets a title-bar layout. Subclasses inflate their own screen into its content area with addView,
 * and set the title text and the bar's background through the setters.
 */
package com.example.lovec.vintners.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;

/**
 * A title bar over a content area that the screen fills with addView.
 */
public class BaseListTitleActivity extends AppCompatActivity {
    public static final String DATA_ENTITY_KEY = "DATA_ENTITY_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list_title);
    }

    public void addView(int layoutId) {
        // attachToRoot is true, so the inflated layout goes straight into base_title_content. This
        // works only after onCreate has set the layout; before that, the container is not found.
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_title_content), true);
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.base_title_text)).setText(title);
    }

    /**
     * Takes a color value, while setToolbarColor takes a resource id; both set the same bar, so
     * whichever runs last wins.
     */
    public void setBackgroundColor(int color) {
        findViewById(R.id.base_title_bar).setBackgroundColor(color);
    }

    public void setToolbarColor(int colorId) {
        findViewById(R.id.base_title_bar).setBackgroundResource(colorId);
    }
}
