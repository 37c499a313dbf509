/*
 * Inflates the empty_collect_product layout as a view. Tapping its button only shows a short toast
 * and starts no other action.
 */
package com.example.lovec.vintners.view.offer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.lovec.vintners.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.empty_collect_product)
public class EmptyProductCollectView extends FrameLayout {
    public EmptyProductCollectView(Context context) {
        super(context);
    }

    @Click(R.id.btn)
    void btn(){
        Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
    }
}
