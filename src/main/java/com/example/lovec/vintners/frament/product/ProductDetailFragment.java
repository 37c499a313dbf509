/*
 * Shows one product's rich-text description above a two-column grid of recommended products. The
 * product comes from the fragment arguments, under the key DATA, written by getBundle. initView
 * sets up the grid and its adapter, and initData then requests the recommendations and renders the
 * description into detail. Tapping a recommended product opens ProductDetailActivity for that
 * product.
 */
package com.example.lovec.vintners.frament.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.BaseFragment;
import com.example.lovec.vintners.baseadapter.products.LikelyProductAdapter;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.product.ProductDetailActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.component.DividerGridItemDecoration;
import com.zz.component.FullyGridLayoutManager;
import com.zz.utils.GsonResponseListBean;
import com.zz.utils.GsonUtil;
import com.zzhoujay.richtext.RichText;

/**
 * 产品详情
 */
public class ProductDetailFragment extends BaseFragment {


    @Bind(R.id.footer_recycler_view)
    RecyclerView footerRecyclerView;
    @Bind(R.id.detail)
    TextView detail;
    @Bind(R.id.title)
    TextView title;

    LikelyProductAdapter likelyProductAdapter;

    /**
     * The Bundle key under which getBundle stores the product and getProductData reads it back.
     */
    public static String DATA = "productDetailParameterFragmentData";

    /**
     * Use together with getBundle, as newInstance(getBundle(product)), so that getProductData
     * finds the product.
     */
    public static ProductDetailFragment newInstance(Bundle bundle) {
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setArguments(bundle);
        return productDetailFragment;
    }

    public static Bundle getBundle(Product product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, product);
        return bundle;
    }

    /**
     * Requires arguments to have been set. It returns null when the bundle holds no DATA entry.
     */
    public Product getProductData() {
        Bundle bundle = getArguments();
        return (Product) bundle.getSerializable(DATA);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_product_detail, null);
        ButterKnife.bind(this, view);
        // The title text reads "为你推荐" ("recommended for you"), the heading of the grid below.
        title.setText("为你推荐");
        footerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        footerRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // FullyGridLayoutManager with 2 columns lays the recommended products out as a vertical
        // two-column grid.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        footerRecyclerView.setLayoutManager(mLayoutManager);
        likelyProductAdapter = new LikelyProductAdapter(getActivity());
        footerRecyclerView.setAdapter(likelyProductAdapter);
        likelyProductAdapter.setOnClickListener(new LikelyProductAdapter.OnClickListener() {
            @Override
            public void onClick(Product product) {
                jumpDetail(product);
            }
        });
        return view;
    }

    /**
     * Passes both the product and its type to ProductDetailActivity under that activity's extra
     * keys.
     */
    private void jumpDetail(Product product) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.PRODUCT_DATA, product);
        intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, product.getType());
        startActivity(intent);
    }

        /*
    获取推荐产品
     */

    private void getRecommendYouProduct() {
        // A StringRequest with no method argument is a GET. Its reply is parsed into a
        // GsonResponseListBean of Product.
        StringRequest requestAboutMeCompany = new StringRequest(HttpUrl.recommendYouProduct, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SVProgressHUD.dismiss(getActivity());
                GsonResponseListBean<Product> likelyProductGsonResponseListBean = (GsonResponseListBean<Product>) GsonUtil.fromJson(s, new TypeToken<GsonResponseListBean<Product>>() {
                }.getType());
                // The grid's list is replaced by the data list from the reply. The error listener
                // does nothing, so on failure the grid keeps its current list.
                likelyProductAdapter.setList(likelyProductGsonResponseListBean.getDataList());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(requestAboutMeCompany);
    }

    @Override
    public void initData() {
        // The recommendations are requested before the description is rendered. Their reply
        // arrives later, on Volley's response listener.
        getRecommendYouProduct();
        if (getProductData() != null) {
            // The chain strips the centred-paragraph wrappers and then adds a centring style to
            // each occurrence of img. For example, "<img src=a>" becomes "<img
            // style="text-align:center "  src=a>". RichText then renders the result into detail.
            RichText.from(getProductData().getMessage().replaceAll("</p><br/><p style=\"text-align:center \" >", "")
                    .replaceAll("<p style=\"text-align:center \" >", "")
                    .replaceAll("img", "img style=\"text-align:center \" ")).into(detail);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from BaseFragment's onCreateView. Binding it here sets the three
        // view fields on this fragment.
        View rooView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rooView);
        return rooView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets footerRecyclerView, detail and title to null once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
