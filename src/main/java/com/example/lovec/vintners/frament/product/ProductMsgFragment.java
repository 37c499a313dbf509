/*
 * Shows a fixed image and tip text in a fragment whose onCreateView inflates and binds the layout
 * and then makes both views visible. The two views are shown or hidden together through showTip,
 * and onDestroyView releases the bindings made at creation.
 */
package com.example.lovec.vintners.frament.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductMsgFragment extends Fragment implements View.OnClickListener{

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.tip)
    TextView tip;

    /**
     * Builds a fragment with no arguments bundle; what it shows comes from the layout alone.
     */
    public static ProductMsgFragment newInstance(){
        ProductMsgFragment productMsgFragment = new ProductMsgFragment();
        return productMsgFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_msg, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        showTip(true);
    }

    private void showTip(boolean isShow){
        // INVISIBLE rather than GONE keeps each view's space in the layout, so hiding the tip does
        // not shift its neighbours.
        image.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        tip.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {


    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
