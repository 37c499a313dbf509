/*
 * Builds a product discovery screen on a pull-down list. The list's header is an image banner. Its
 * rows each show a category title, an icon and eight product pictures. Its footer is a two-column
 * grid of suggested products. onStartRun calls initDatas, which sends three separate Volley
 * requests whose responses fill the banner, the footer adapter and the row adapter. Taps on a
 * banner slide, a row picture or a footer item all open ProductDetailActivity: a slide passes a
 * TopAdv id, and the other two pass the whole Product.
 */
package com.example.lovec.vintners.frament.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.views.banners.Animations.DescriptionAnimation;
import com.example.base_library.views.banners.SliderLayout;
import com.example.base_library.views.banners.SliderTypes.BaseSliderView;
import com.example.base_library.views.banners.SliderTypes.TextSliderView;
import com.example.base_library.views.banners.Tricks.ViewPagerEx;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.baseadapter.products.LikelyProductAdapter;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.entity.products.RecommendedProduct;
import com.example.lovec.vintners.entity.products.TopAdv;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.product.ProductDetailActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.component.BottomLoadFragment;
import com.zz.component.DividerGridItemDecoration;
import com.zz.component.FullyGridLayoutManager;
import com.zz.component.ScrollBottomLoadListView;
import com.zz.component.SetBaseAdapter;
import com.zz.component.ZPulldownableListView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonResponseListBean;
import com.zz.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductsDiscoverFragment extends BottomLoadFragment implements BaseSliderView.OnSliderClickListener {

    private SliderLayout sliderLayout;
    /**
     * Index of the banner page last selected, written by the page listener that addBanner
     * registers.
     */
    private int positions;
    /**
     * Remembers which SliderLayout already has the page listener. addBanner then registers it once
     * per layout instance, even when banners are reloaded.
     */
    private SliderLayout pageListenerTarget;
    ListAdapters listAdapters;
    View footView;
    RecyclerView footerRecyclerView;
    LikelyProductAdapter likelyProductAdapter;
    /**
     * Holds the latest banner response. addBanner checks its size, and each slide's bundle takes
     * its TopAdv from it.
     */
    ArrayList<TopAdv> bannerList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the view and mLoadListView, and every later step depends on
        // them.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        listAdapters = new ListAdapters();
        mLoadListView.startRun();
        mLoadListView.setAdapter(listAdapters);

        // The row listeners are installed before any data arrives. The click handlers read the
        // listener fields only at click time.
        initListAdapterListener();

        // The banner header is inflated without a parent. Its SliderLayout is kept for addBanner
        // and onDestroyView.
        View productSlider = getActivity().getLayoutInflater().inflate(R.layout.item_products_discover, null);
        mLoadListView.addHeaderView(productSlider);
        sliderLayout = (SliderLayout) productSlider.findViewById(R.id.productSlider);

        mLoadListView.removeLoadView();

        //中间的猜你喜欢
        footView = getActivity().getLayoutInflater().inflate(R.layout.discover_fragment_footer_likely, null);
        footerRecyclerView = (RecyclerView) footView.findViewById(R.id.footer_recycler_view);
        mLoadListView.addFooterView(footView);

        footerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        footerRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // Two columns, stacked vertically, for the suggested-product footer.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        mLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        footerRecyclerView.setLayoutManager(mLayoutManager);
        likelyProductAdapter = new LikelyProductAdapter(getActivity());
        footerRecyclerView.setAdapter(likelyProductAdapter);
        // Footer taps take the same route as row picture taps.
        likelyProductAdapter.setOnClickListener(product -> {
            jumpDetail(product);
        });
        return view;
    }

    // 跳转到详情界面
    private void jumpDetail(Product product) {
        // Sends the whole Product as an extra, together with its type.
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.PRODUCT_DATA, product);
        intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, product.getType());
        startActivity(intent);
    }


    /**
     * 初始化ListAdapter图片的点击事件
     */
    public void initListAdapterListener() {
        // All eight picture slots lead to the same detail screen. The row and slot number are not
        // used here.
        listAdapters.setImage1ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage2ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage3ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage4ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage5ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage6ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage7ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
        listAdapters.setImage8ClickListener((product, row, num) -> {
            jumpDetail(product);
        });
    }

    /**
     * The three requests are queued one after another, and their responses can arrive in any
     * order. Each response touches only its own part of the screen. Only the recommendation
     * request ends the list's run state.
     */
    private void initDatas() {
        getProductTopAdv();
        getLikelyProducts();
        getRecommendePproduct();
    }

    // 获取广告位
    private void getProductTopAdv() {
        // On success the progress HUD is dismissed and the banner data is replaced. Errors are
        // ignored, so the old slides stay.
        StringRequest request = new StringRequest(HttpUrl.producttopadv, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SVProgressHUD.dismiss(getActivity());
                GsonResponseListBean<TopAdv> topAdvGsonResponseListBean = (GsonResponseListBean) GsonUtil.fromJson(response, new TypeToken<GsonResponseListBean<TopAdv>>() {
                }.getType());
                List<TopAdv> topAdvs = topAdvGsonResponseListBean.getDataList();
                // Clearing first keeps a refresh from piling up entries. For example, a second
                // response with 3 ads leaves 3 entries, not 6.
                bannerList.clear();
                for (int i=0;i<topAdvs.size();i++){
                    TopAdv adv = topAdvs.get(i);
                    bannerList.add(adv);
                }
                addBanner(bannerList);
            }
        }, volleyError -> {

        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    // 获取推荐产品
    private void getRecommendePproduct() {
        // On success and on error alike, endRun is called so the pull-down run ends either way.
        StringRequest request = new StringRequest(HttpUrl.recommendedProduct, response -> {
            SVProgressHUD.dismiss(getActivity());
            GsonResponseBean<RecommendedProduct> recommendedProductGsonResponseBean = (GsonResponseBean) GsonUtil.fromJson(response, new TypeToken<GsonResponseBean<RecommendedProduct>>() {
            }.getType());
            // The six category lists are added in a fixed order. Index i lines up with titles[i]
            // and titleImages[i] in ListAdapters. For example, entry 1 is getProductHongjiu and is
            // shown with titles[1] and titleImages[1].
            List<List<Product>> productList = new ArrayList<>();
            RecommendedProduct recommendedProduct = recommendedProductGsonResponseBean.getDataBean();
            productList.add(recommendedProduct.getProductBaijiu());
            productList.add(recommendedProduct.getProductHongjiu());
            productList.add(recommendedProduct.getProductPijiu());
            productList.add(recommendedProduct.getProductYangjiu());
            productList.add(recommendedProduct.getProductYutiaojiu());
            productList.add(recommendedProduct.getProductBaojianjiu());
            listAdapters.replaceAll(productList);
            mLoadListView.endRun();
        }, volleyError -> {
            mLoadListView.endRun();
        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    // 获取猜你喜欢
    private void getLikelyProducts() {
        StringRequest request = new StringRequest(HttpUrl.likelyProduct, response -> {
            SVProgressHUD.dismiss(getActivity());
            GsonResponseListBean<Product> likelyProductGsonResponseListBean = (GsonResponseListBean) GsonUtil.fromJson(response, new TypeToken<GsonResponseListBean<Product>>() {
            }.getType());
            // Each response replaces the footer list with the new data.
            likelyProductAdapter.setList(likelyProductGsonResponseListBean.getDataList());
        }, volleyError -> {
        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    /**
     * Rebuilds the slides only when bannerList has entries. An empty response leaves the current
     * slides in place. Old slides are removed first, then one TextSliderView is added per ad,
     * showing its product_pic1. Slides change every 4000 ms.
     */
    private void addBanner(ArrayList<TopAdv> banners) {
        if (bannerList.size()>0){
            sliderLayout.removeAllSliders();
            //加banner轮播
            for (int j = 0; j < banners.size(); j++) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView.image(banners.get(j).getProduct_pic1()).setOnSliderClickListener(this);
                textSliderView.bundle(new Bundle());
                // The same "TOPADV" key is read back in onSliderClick.
                textSliderView.getBundle().putSerializable("TOPADV",bannerList.get(j));
                sliderLayout.addSlider(textSliderView);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000L);
            // Without this check, every refresh would stack one more page listener on the same
            // layout.
            if (pageListenerTarget != sliderLayout) {
                pageListenerTarget = sliderLayout;
                sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        positions = position;
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }

    }

    /**
     * 轮播点击事件
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A null slider, or a bundle without a TopAdv, is ignored.
        if(slider!=null){
            TopAdv advs=(TopAdv)slider.getBundle().getSerializable("TOPADV");
            if(advs!=null){
                jumpDetail(advs);
            }
        }
    }

    /**
     * Passes only the tid under DATA_TID, along with the type, instead of the Product object the
     * other jumpDetail sends.
     */
    private void jumpDetail(TopAdv topAdv) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.DATA_TID, topAdv.getTid());
        intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, topAdv.getType());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Slides are removed before the base fragment tears down the view.
        sliderLayout.removeAllSliders();
        super.onDestroyView();
    }

    @Override
    public void onStartRun(ZPulldownableListView view) {
        // This is the only shown entry point that starts loading data.
        initDatas();
    }

    @Override
    public void onBottomLoad(ScrollBottomLoadListView listView) {
        ArrayList<String> list=new ArrayList<String>();
        for (int i=0;i<10;i++){
            list.add(""+i);
        }
        // No further items are loaded here. endLoad runs 1000 ms later, so the bottom loading
        // state lasts about one second.
        mLoadListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadListView.endLoad();
            }
        }, 1000L);
    }



    /**
     * Each item is one category's product list. Titles and icons are looked up by position, so the
     * adapter can hold at most six items.
     */
    public class ListAdapters extends SetBaseAdapter<List<Product>> {

        /**
         * Order must match the order of the lists added in getRecommendePproduct.
         */
        String[] titles = {"白酒推荐", "红酒推荐", "啤酒推荐", "洋酒推荐", "预调酒推荐", "保健酒推荐"};
        int[] titleImages = {R.drawable.bj_yellow, R.drawable.hj_yellow, R.drawable.pj_yellow, R.drawable.yj_yellow, R.drawable.ytj_yellow, R.drawable.bjj_yellow};
        /**
         * listener1 through listener8 serve image1 through image8. A null listener makes a tap on
         * that slot do nothing.
         */
        OnImageClickListener listener1;
        OnImageClickListener listener2;
        OnImageClickListener listener3;
        OnImageClickListener listener4;
        OnImageClickListener listener5;
        OnImageClickListener listener6;
        OnImageClickListener listener7;
        OnImageClickListener listener8;

        public void setImage1ClickListener(OnImageClickListener listener) {
            listener1 = listener;
        }

        public void setImage2ClickListener(OnImageClickListener listener) {
            listener2 = listener;
        }

        public void setImage3ClickListener(OnImageClickListener listener) {
            listener3 = listener;
        }

        public void setImage4ClickListener(OnImageClickListener listener) {
            listener4 = listener;
        }

        public void setImage5ClickListener(OnImageClickListener listener) {
            listener5 = listener;
        }

        public void setImage6ClickListener(OnImageClickListener listener) {
            listener6 = listener;
        }


        public void setImage7ClickListener(OnImageClickListener listener) {
            listener7 = listener;
        }

        public void setImage8ClickListener(OnImageClickListener listener) {
            listener8 = listener;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled. Its ViewHolder is stored as the tag
            // and reused on later calls.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.adapter_product_discover, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The list can be null when a category is missing from the response. The size check
            // below handles that.
            List<Product> list = getAllItem().get(position);
            // Images and click handlers are set only when the row has exactly eight products. Any
            // other size, including null, gets a title and icon, and its slots are emptied.
            if (list != null && list.size() == 8) {
                MyApplication.setGlide(getContext(),list.get(0).getProduct_pic1(),holder.image1);
                MyApplication.setGlide(getContext(),list.get(1).getProduct_pic1(),holder.image2);
                MyApplication.setGlide(getContext(),list.get(2).getProduct_pic1(),holder.image3);
                MyApplication.setGlide(getContext(),list.get(3).getProduct_pic1(),holder.image4);
                MyApplication.setGlide(getContext(),list.get(4).getProduct_pic1(),holder.image5);
                MyApplication.setGlide(getContext(),list.get(5).getProduct_pic1(),holder.image6);
                MyApplication.setGlide(getContext(),list.get(6).getProduct_pic1(),holder.image7);
                MyApplication.setGlide(getContext(),list.get(7).getProduct_pic1(),holder.image8);

                // Each lambda captures this call's list and position. For example, tapping image3
                // in row 1 calls listener3 with list.get(2), row 1 and num 3. Rebinding a recycled
                // view replaces these handlers.
                holder.image1.setOnClickListener(v -> {
                    if (listener1 != null) {
                        listener1.onImageClick(list.get(0), position, 1);
                    }
                });
                holder.image2.setOnClickListener(v -> {
                    if (listener2 != null) {
                        listener2.onImageClick(list.get(1), position, 2);
                    }
                });
                holder.image3.setOnClickListener(v -> {
                    if (listener3 != null) {
                        listener3.onImageClick(list.get(2), position, 3);
                    }
                });
                holder.image4.setOnClickListener(v -> {
                    if (listener4 != null) {
                        listener4.onImageClick(list.get(3), position, 4);
                    }
                });
                holder.image5.setOnClickListener(v -> {
                    if (listener5 != null) {
                        listener5.onImageClick(list.get(4), position, 5);
                    }
                });
                holder.image6.setOnClickListener(v -> {
                    if (listener6 != null) {
                        listener6.onImageClick(list.get(5), position, 6);
                    }
                });
                holder.image7.setOnClickListener(v -> {
                    if (listener7 != null) {
                        listener7.onImageClick(list.get(6), position, 7);
                    }
                });
                holder.image8.setOnClickListener(v -> {
                    if (listener8 != null) {
                        listener8.onImageClick(list.get(7), position, 8);
                    }
                });
            } else {
                // A reused view drops the pictures and handlers of the row it showed before.
                for (ImageView image : new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4,
                        holder.image5, holder.image6, holder.image7, holder.image8}) {
                    Glide.clear(image);
                    image.setImageDrawable(null);
                    image.setOnClickListener(null);
                }
            }
            // position must be below 6, the length of titles and titleImages.
            holder.title.setText(titles[position]);
            holder.title_image.setImageResource(titleImages[position]);
            return convertView;
        }


        /**
         * Holds one row's views. The fields are filled by the generated ViewBinder when
         * ButterKnife.bind runs in the constructor.
         */
        class ViewHolder {

            @Bind(R.id.title)
            TextView title;
            @Bind(R.id.title_image)
            ImageView title_image;
            @Bind(R.id.image1)
            ImageView image1;
            @Bind(R.id.image2)
            ImageView image2;
            @Bind(R.id.image3)
            ImageView image3;
            @Bind(R.id.image4)
            ImageView image4;
            @Bind(R.id.image5)
            ImageView image5;
            @Bind(R.id.image6)
            ImageView image6;
            @Bind(R.id.image7)
            ImageView image7;
            @Bind(R.id.image8)
            ImageView image8;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * row is the adapter position of the row, and num is the 1-based picture slot, from 1 to 8.
     */
    public interface OnImageClickListener {
        void onImageClick(Product product, int row, int num);
    }
}
