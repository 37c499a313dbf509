/*
 * Shows the signed-in user's favourite products in a swipe-to-delete list, with a product/vendor
 * toggle above it. onCreateView binds the views, and init wires the toggle, the delete swipe item
 * and productAdapter. onResume and the product tab call productbyfav, whose callback either fills
 * productAdapter or shows the empty-state image and tip. A swipe delete calls doCancelCollection,
 * which removes the row once the server replies. Both requests need an access token from
 * MyApplication, and both check image for null before touching views, because onDestroyView
 * unbinds the views while a request may still be pending.
 */
package com.example.lovec.vintners.frament.product;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ViewResume;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.entity.products.Productbyfav;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.reflect.TypeToken;
import com.zz.component.adapter.CommonAdapter;
import com.zz.component.view.swipemenu.SwipeMenu;
import com.zz.component.view.swipemenu.SwipeMenuCreator;
import com.zz.component.view.swipemenu.SwipeMenuItem;
import com.zz.component.view.swipemenu.SwipeMenuListView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;
import com.zz.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 产品收藏
 */
public class ProductCollectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Returns a new fragment with no arguments. Its list is filled later, on each onResume.
     */
    public static ProductCollectionFragment newInstance(Activity activity) {
        ProductCollectionFragment productCollectionFragment = new ProductCollectionFragment();
        return productCollectionFragment;
    }

    @Bind(R.id.collectProduct)
    TextView collectProduct;
    @Bind(R.id.collectVendor)
    TextView collectVendor;
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;
    @Bind(R.id.list)
    SwipeMenuListView swipeMenuListView;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.tip)
    TextView tip;

    /**
     * Created in init and shared by the swipe-menu listener, both request callbacks and onClick.
     */
    CommonAdapter<Product> productAdapter;
    CommonAdapter<ViewResume> companyAdapter = new CommonAdapter<ViewResume>(getActivity(), R.layout.item_collect_company) {
        @Override
        protected void convert(View convertView, List<ViewResume> data, int position) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_collection, null);
        // Binding must come before init, because init dereferences the bound views straight away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        collectProduct.setOnClickListener(this);
        collectVendor.setOnClickListener(this);
        // The product tab starts selected, which matches the favourite-product request that
        // onResume makes.
        collectProduct.setSelected(true);

        // Each list row gets a single swipe item, a delete icon on a coloured background; index is
        // therefore always 0 in the click listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                menu.getViewType();
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                item.setWidth(Utils.dipToPixel(getActivity(), 90));
                item.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the adapter's current data. The null check skips the cancel
                // when no product comes back for that position.
                Product product = (Product) productAdapter.getItem(position);
                if (product != null) {
                    // The position is passed along so that the success callback can remove the
                    // same row.
                    doCancelCollection(product.getFavid(), position);
                }
            }
        });

        productAdapter = new CommonAdapter<Product>(getActivity(), R.layout.item_collection_product) {
            @Override
            protected void convert(View convertView, List<Product> data, int position) {
                // A new holder is made on every convert call, so the four views are looked up in
                // convertView again each time a row is drawn.
                ProductViewHolder productViewHolder = new ProductViewHolder(convertView);
                Product product = data.get(position);
                // An empty or null picture URL skips the image load; the name, price and factory
                // are always set.
                if (!TextUtils.isEmpty(product.getProduct_pic1())) {
                    MyApplication.setGlide(context, product.getProduct_pic1(), productViewHolder.productPic);
                }
                productViewHolder.productName.setText(product.getProduct_pname());
                // For example, a price_min of 10 and a price_max of 20 show as "¥ 10 ~ 20".
                productViewHolder.price.setText("¥ " + product.getPrice_min() + " ~ " + product.getPrice_max());
                productViewHolder.productFactoryName.setText(product.getProduct_factory_name());
            }
        };
        swipeMenuListView.setAdapter(productAdapter);
    }

    /**
     * Asks the server to cancel favourite id and, on a reply, removes row posion from
     * productAdapter. Without a non-empty access_token in MyApplication's token map, no request is
     * sent and the user only gets a log-in toast.
     */
    public void doCancelCollection(String id, final int posion) {
        MyApplication myApplication = MyApplication.getInstance();
        final Map<String, String> mapToken = myApplication.getMapToken();
        if (mapToken != null && !TextUtils.isEmpty(mapToken.get("access_token"))) {
            Map<String, String> maps = new HashMap<>();
            maps.put("", "");
            JSONObject params = new JSONObject(maps);
            SVProgressHUD.showWithStatus(getActivity(), "请求中...");
            // The favourite id goes in the id query parameter. The reply is parsed as a
            // GsonResponseBean, and its message is shown as a toast.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/product/productfavcancel?id=" + id, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    GsonResponseBean<Object> gsonResponseBean = (GsonResponseBean<Object>) GsonUtil.fromJson(response.toString(), new TypeToken<GsonResponseBean<Object>>() {
                    }.getType());
                    // A null image means onDestroyView has already unbound the views. The callback
                    // then only dismisses the progress HUD, and only while an activity is still
                    // attached.
                    if (image == null) {
                        if (getActivity() != null) {
                            SVProgressHUD.dismiss(getActivity());
                        }
                        return;
                    }
                    SVProgressHUD.dismiss(getActivity());
                    Toast.makeText(getActivity(), gsonResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // The row at the position captured when the swipe item was clicked is removed.
                    // When no rows remain, the empty-state image and tip appear.
                    productAdapter.remove(posion);
                    if (productAdapter.getData() == null || productAdapter.getData().size() == 0) {
                        showTip(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the HUD is dismissed and the list is left unchanged.
                    SVProgressHUD.dismiss(getActivity());
                }
            }) {
                // Volley asks for headers when it sends the request. The token is read from the
                // captured map at that point and sent as a bearer Authorization header.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return headers;
                }
            };
            // Add the request to the RequestQueue.
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
        } else {
            // This branch is taken when the token map is null or has no access_token.
            Toast.makeText(getActivity(), "请先登陆后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the empty-state image and tip together. INVISIBLE keeps their layout space when they
     * are hidden.
     */
    private void showTip(boolean isShow) {
        image.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        tip.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Loads the favourite products and puts them into productAdapter. The same token check applies
     * as in doCancelCollection. The empty state is shown when the list is empty, when dataBean is
     * null, when the message is not "OK", or when the request fails.
     */
    public void productbyfav() {
        MyApplication myApplication = MyApplication.getInstance();
        final Map<String, String> mapToken = myApplication.getMapToken();
        if (mapToken != null && !TextUtils.isEmpty(mapToken.get("access_token"))) {
            Map<String, String> maps = new HashMap<>();
            maps.put("", "");
            JSONObject params = new JSONObject(maps);
            SVProgressHUD.showWithStatus(getActivity(), "请求中...");
            // The reply arrives as a string and is parsed with GsonUtil into
            // GsonResponseBean<Productbyfav>.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/api/product/productbyfav", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    GsonResponseBean<Productbyfav> responseBean = (GsonResponseBean<Productbyfav>) GsonUtil.fromJson(response.toString(), new TypeToken<GsonResponseBean<Productbyfav>>() {
                    }.getType());
                    // This is the same unbound-view guard as in doCancelCollection: only the HUD
                    // is dismissed once the views are gone.
                    if (image == null) {
                        if (getActivity() != null) {
                            SVProgressHUD.dismiss(getActivity());
                        }
                        return;
                    }
                    // Only a message exactly equal to "OK" counts as success. A null message or
                    // "ok" takes the failure toast branch, because TextUtils.equals compares
                    // exactly and returns false against null.
                    if (TextUtils.equals(responseBean.getMessage(), "OK")) {
                        if (responseBean.getDataBean() != null) {
                            productAdapter.setData(responseBean.getDataBean().getContent());
                            // For example, an empty content list shows the image and tip, while
                            // three products hide them.
                            showTip(responseBean.getDataBean().getContent().size() == 0);
                        } else {
                            showTip(true);
                        }
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        showTip(true);
                    }
                    // The HUD is dismissed after whichever branch ran, so it closes on every path
                    // that reaches this point.
                    SVProgressHUD.dismiss(getActivity());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (image == null) {
                        if (getActivity() != null) {
                            SVProgressHUD.dismiss(getActivity());
                        }
                        return;
                    }
                    // A network failure shows the empty state but leaves any rows that
                    // productAdapter already holds.
                    showTip(true);
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    SVProgressHUD.dismiss(getActivity());
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return headers;
                }
            };
            // Add the request to the RequestQueue.
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
        } else {
            Toast.makeText(getActivity(), "请先登陆后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the favourites again, so coming back to this screen reloads the list
        // and shows the progress HUD once more.
        productbyfav();
    }

    @Override
    public void onClick(View v) {
        // The selected tab gets the white background and the other the orange one. Only the
        // product tab sends a request; the vendor tab just empties the list and shows the empty
        // state.
        if (v == collectProduct) {
            collectProduct.setSelected(true);
            collectProduct.setBackgroundResource(R.drawable.product_shape_white_corner_bg);
            collectVendor.setSelected(false);
            collectVendor.setBackgroundResource(R.drawable.product_shape_orange_corner_right_bg);
            productbyfav();
        } else if (v == collectVendor) {
            collectProduct.setSelected(false);
            collectProduct.setBackgroundResource(R.drawable.product_shape_orange_corner_left_bg);
            collectVendor.setSelected(true);
            collectVendor.setBackgroundResource(R.drawable.product_shape_white_corner_bg);
            // An empty list, not null, is set, so later getData checks see a size of 0.
            productAdapter.setData(new ArrayList<Product>());
            showTip(true);
        }
    }

    /**
     * Holds the four views of one item_collection_product row, which are filled in by
     * productAdapter's convert.
     */
    static class ProductViewHolder {
        @Bind(R.id.product_pic)
        ImageView productPic;
        @Bind(R.id.product_name)
        TextView productName;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.product_factory_name)
        TextView productFactoryName;

        /**
         * Binding goes through ProductCollectionFragment$ProductViewHolder$$ViewBinder, so the row
         * view must contain all four ids.
         */
        ProductViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null. That null image is what the pending request
        // callbacks test before touching the views.
        ButterKnife.unbind(this);
    }
}
