/*
 * A Toolbar that inflates its own layout with a centred title and a back icon. setTv_title sets
 * the text and sends back-icon taps to the caller's Back callback. displayTitle and hideTitle
 * toggle the title's visibility.
 */
package com.example.lovec.vintners.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.R;

public class MyCompanyToolbar extends Toolbar {
    public interface Back {
        void back();
    }

    private TextView title;

    public MyCompanyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.my_company_toolbar, this);
        title = (TextView) findViewById(R.id.title_text);
    }

    /**
     * Each call replaces the back icon's listener. back must not be null when the icon is tapped.
     */
    public void setTv_title(String text, final Back back) {
        title.setText(text);
        ((ImageView) findViewById(R.id.back_img)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back.back();
            }
        });
    }

    public void displayTitle() {
        title.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        // INVISIBLE keeps the title's space, so the other views in the bar do not shift.
        title.setVisibility(INVISIBLE);
    }
}
