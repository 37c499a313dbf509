/*
 * Displays one product's parameters as a list of label and value rows. A caller packs a Product
 * and a type string with getBundle and passes that bundle to newInstance; getProductData and
 * getProductDataType read both back from the fragment arguments. initView inflates the layout,
 * binds the listview and attaches an adapter whose rows show each NameObject's id as the key and
 * its name as the value. initData picks one of six fixed row sets by matching the type string
 * against "1" to "6", fills the rows from the product's getters and hands them to the adapter,
 * which initView must already have created.
 */
package com.example.lovec.vintners.frament.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.BaseFragment;
import com.example.lovec.vintners.entity.products.Product;
import com.zz.component.adapter.CommonAdapter;
import com.zz.component.view.FullyListview;
import com.zz.zlibrary.utils.NameObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailParameterFragment extends BaseFragment {

    /**
     * Always build the bundle with getBundle. getProductData and getProductDataType call
     * getArguments without a null check, so a fragment created with no arguments would fail as
     * soon as initData runs.
     */
    public static ProductDetailParameterFragment newInstance(Bundle bundle){
        ProductDetailParameterFragment productDetailParameterFragment = new ProductDetailParameterFragment();
        productDetailParameterFragment.setArguments(bundle);
        return productDetailParameterFragment;
    }

    /**
     * Argument key under which getBundle stores the serialized product and getProductData reads it
     * back. Both sides use this one field, so they stay in step if its value changes.
     */
    public static String DATA = "productDetailParameterFragmentData";
    /**
     * Argument key for the type string that initData compares against "1" to "6" to choose which
     * rows to show.
     */
    public static String DATA_TYPE = "productDetailParameterFragmentData_type";
    /**
     * Packs the product as a Serializable and the type string into a new bundle for newInstance. A
     * null product is stored as is and later makes initData skip filling the list.
     */
    public static Bundle getBundle(Product product, String dataType){
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, product);
        bundle.putString(DATA_TYPE,dataType);
        return bundle;
    }

    /**
     * Returns null when nothing was stored under DATA, which initData treats as nothing to show.
     */
    public Product getProductData(){
        Bundle bundle = getArguments();
        Product product = (Product) bundle.getSerializable(DATA);
        return product;
    }

    /**
     * Returns null when no type was stored. A null never matches any branch in initData, so the
     * list is then set empty.
     */
    public String getProductDataType(){
        Bundle bundle = getArguments();
        String datttype = bundle.getString(DATA_TYPE);
        return datttype;
    }

    /**
     * Set by the generated view binder on bind and set to null on unbind, so it is usable only
     * between those two calls.
     */
    @Bind(R.id.listview)
    FullyListview listview;
    /**
     * Created in initView and filled in initData. If initData ran before initView, setData would
     * be called on a null adapter.
     */
    CommonAdapter<NameObject> adapter;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against any container.
        View view = inflater.inflate(R.layout.fragment_product_detail_parameter,null);
        ButterKnife.bind(this, view);
        // Each row uses the item_product_desc layout. convert fills that row's key and value text
        // views from the NameObject at the same position in the adapter's data.
        adapter = new CommonAdapter<NameObject>(getActivity(),R.layout.item_product_desc) {
            @Override
            protected void convert(View convertView, List<NameObject> data, int position) {
                TextView key_1 = (TextView) convertView.findViewById(R.id.key_1);
                TextView value_1 = (TextView) convertView.findViewById(R.id.value_1);
                NameObject nameObject = data.get(position);
                // Rows built in initData pass the label first and the product value second, so
                // getId supplies the key text and getName the value text.
                key_1.setText(nameObject.getId());//t 标题 （产地）
                value_1.setText(nameObject.getName());//t内容 （中国四川）
            }
        };
        // The adapter is attached while still empty; rows appear once initData calls setData.
        listview.setAdapter(adapter);
        return view;
    }

    /**
     * Left empty because all content is built synchronously in initData from the arguments, so
     * nothing remains to load later.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound listview after the base class has torn down the view, so the fragment
        // keeps no reference to the destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    public void initData() {
        // A new list is built on each call, so calling initData again replaces the rows instead of
        // appending to them.
        Product product = getProductData();
        List<NameObject> productList = new ArrayList<NameObject>();

        // With no product, setData is never reached and the adapter keeps whatever rows it already
        // held.
        if(product!=null) {
            // TextUtils.equals accepts null, so a missing type falls through every branch. The
            // order of the add calls is the display order, and type "1" adds 17 rows.
            if (TextUtils.equals(getProductDataType(), "1")) {
                productList.add(new NameObject("主题", product.getProduct_class()));
                productList.add(new NameObject("香型", product.getProduct_flavor()));
                productList.add(new NameObject("度数", product.getProduct_degree()));
                productList.add(new NameObject("规格", product.getProduct_suit()));
                productList.add(new NameObject("净含量", product.getProduct_content()));
                productList.add(new NameObject("产地", product.getProduct_factory_address()));
                productList.add(new NameObject("生产许可证编号", product.getProduct_pro_number()));
                productList.add(new NameObject("配料表", product.getProduct_mix()));
                productList.add(new NameObject("产品标准号", product.getProduct_sta_number()));
                productList.add(new NameObject("保质期", product.getProduct_life()));
                productList.add(new NameObject("品牌", product.getProduct_brand()));
                productList.add(new NameObject("品名", product.getProduct_name()));
                productList.add(new NameObject("酒精纯度", product.getProduct_purity()));
                productList.add(new NameObject("包装", product.getProduct_pack()));
                productList.add(new NameObject("厂家联系方式", product.getProduct_company_contact()));
                productList.add(new NameObject("厂址", product.getProduct_company_address()));
                productList.add(new NameObject("食品添加剂", product.getProduct_food()));


            } else if (TextUtils.equals(getProductDataType(), "2")) {
                // Type "2" adds 24 rows, the largest set. Each row pairs a fixed label with the
                // matching wine getter.
                productList.add(new NameObject("主题", product.getProduct_wine_zhuti()));
                productList.add(new NameObject("口味", product.getProduct_wine_taste()));
                productList.add(new NameObject("度数", product.getProduct_wine_purity()));
                productList.add(new NameObject("葡萄种类", product.getProduct_wine_class()));
                productList.add(new NameObject("净含量", product.getProduct_wine_content()));
                productList.add(new NameObject("国家", product.getProduct_wine_area()));
                productList.add(new NameObject("生产许可证编号", product.getProduct_wine_pro_number()));
                productList.add(new NameObject("产品标准号", product.getProduct_wine_sta_number()));
                productList.add(new NameObject("厂址", product.getProduct_wine_company_address()));
                productList.add(new NameObject("包装", product.getProduct_wine_pack()));
                productList.add(new NameObject("系列", product.getProduct_wine_series()));
                productList.add(new NameObject("葡萄酒种类", product.getProduct_wine_type()));
                productList.add(new NameObject("配料表", product.getProduct_wine_mix()));
                productList.add(new NameObject("保质期", product.getProduct_wine_life()));
                productList.add(new NameObject("酒精度", product.getProduct_wine_purity()));
                productList.add(new NameObject("食品添加剂", product.getProduct_wine_food()));
                productList.add(new NameObject("产地", product.getProduct_wine_factory_address()));
                productList.add(new NameObject("醒酒时间", product.getProduct_sleep_time()));
                productList.add(new NameObject("储存方式", product.getProduct_wine_store()));
                productList.add(new NameObject("品牌", product.getProduct_wine_brand()));
                productList.add(new NameObject("厂家联系方式", product.getProduct_company_wine_contact()));
                productList.add(new NameObject("套装规格", product.getProduct_wine_suit()));
                productList.add(new NameObject("葡萄酒等级", product.getProduct_wine_grade()));
                productList.add(new NameObject("香味", product.getProduct_wine_aroma()));


            } else if (TextUtils.equals(getProductDataType(), "3")) {
                // Type "3" adds 17 rows, each read from the beer getters.
                productList.add(new NameObject("主题", product.getProduct_beer_class()));
                productList.add(new NameObject("酒精度", product.getProduct_beer_jjd()));
                productList.add(new NameObject("包装种类", product.getProduct_beer_packing_type()));
                productList.add(new NameObject("净含量", product.getProduct_beer_volume()));
                productList.add(new NameObject("产地", product.getProduct_beer_factory_address()));
                productList.add(new NameObject("品牌", product.getProduct_beer_brand()));
                productList.add(new NameObject("保质期", product.getProduct_beer_life()));
                productList.add(new NameObject("试用场景", product.getProduct_beer_scene()));
                productList.add(new NameObject("系列", product.getProduct_beer_series()));
                productList.add(new NameObject("配料", product.getProduct_beer_mix()));
                productList.add(new NameObject("厂址", product.getProduct_beer_factory_address()));
                productList.add(new NameObject("厂家联系方式", product.getProduct_beer_company_contact()));
                productList.add(new NameObject("包装方式", product.getProduct_beer_packing_style()));
                productList.add(new NameObject("厂名", product.getProduct_beer_company_name()));
                productList.add(new NameObject("储存方式", product.getProduct_beer_store()));
                productList.add(new NameObject("品名", product.getProduct_beer_pname()));
                productList.add(new NameObject("食品添加剂", product.getProduct_beer_food()));


            } else if (TextUtils.equals(getProductDataType(), "4")) {
                // Type "4" adds 18 rows, each read from the foreign getters.
                productList.add(new NameObject("主题", product.getProduct_foreign_class()));
                productList.add(new NameObject("分类", product.getProduct_foreign_type()));
                productList.add(new NameObject("度数", product.getProduct_foreign_purity()));
                productList.add(new NameObject("包装种类", product.getProduct_foreign_packing_type()));
                productList.add(new NameObject("净含量", product.getProduct_foreign_volume()));
                productList.add(new NameObject("产地", product.getProduct_foreign_factory_address()));
                productList.add(new NameObject("适用场景", product.getProduct_foreign_scene()));
                productList.add(new NameObject("保质期", product.getProduct_foreign_life()));
                productList.add(new NameObject("酒精纯度", product.getProduct_foreign_purity()));
                productList.add(new NameObject("储存方式", product.getProduct_foreign_store()));
                productList.add(new NameObject("品名", product.getProduct_foreign_pname()));
                productList.add(new NameObject("品牌", product.getProduct_foreign_brand()));
                productList.add(new NameObject("厂家联系方式", product.getProduct_foreign_company_contact()));
                productList.add(new NameObject("年份", product.getProduct_foreign_year()));
                productList.add(new NameObject("配料表", product.getProduct_foreign_mix()));
                productList.add(new NameObject("厂址", product.getProduct_foreign_factory_address()));
                productList.add(new NameObject("包装", product.getProduct_foreign_pack()));
                productList.add(new NameObject("厂名", product.getProduct_foreign_factory_name()));


            } else if (TextUtils.equals(getProductDataType(), "5")) {
                // Type "5" adds 17 rows, each read from the ytj getters.
                productList.add(new NameObject("主题", product.getProduct_ytj_class()));
                productList.add(new NameObject("品牌", product.getProduct_ytj_brand()));
                productList.add(new NameObject("度数", product.getProduct_ytj_purity()));
                productList.add(new NameObject("規格", product.getProduct_ytj_standard()));
                productList.add(new NameObject("淨含量", product.getProduct_ytj_content()));
                productList.add(new NameObject("产地", product.getProduct_ytj_factory_address()));
                productList.add(new NameObject("生产许可证编号", product.getProduct_ytj_pro_number()));
                productList.add(new NameObject("厂名", product.getProduct_ytj_factory_name()));
                productList.add(new NameObject("包装种类", product.getProduct_ytj_packing_type()));
                productList.add(new NameObject("年份", product.getProduct_ytj_year()));
                productList.add(new NameObject("保质期", product.getProduct_ytj_life()));
                productList.add(new NameObject("厂址", product.getProduct_ytj_company_address()));
                productList.add(new NameObject("包装方式", product.getProduct_ytj_packing_style()));
                productList.add(new NameObject("适用场景", product.getProduct_ytj_scene()));
                productList.add(new NameObject("品牌", product.getProduct_ytj_brand()));
                productList.add(new NameObject("厂家联系方式", product.getProduct_ytj_company_contact()));
                productList.add(new NameObject("系列", product.getProduct_ytj_series()));


            } else if (TextUtils.equals(getProductDataType(), "6")) {
                // Type "6" adds 18 rows, each read from the bjj getters. Any type other than "1"
                // to "6" adds no rows at all.
                productList.add(new NameObject("主题", product.getProduct_bjj_class()));
                productList.add(new NameObject("功能", product.getProduct_bjj_health()));
                productList.add(new NameObject("度数", product.getProduct_bjj_purity()));
                productList.add(new NameObject("规格", product.getProduct_bjj_standard()));
                productList.add(new NameObject("适宜人群", product.getProduct_bjj__suitable_crowd()));
                productList.add(new NameObject("产地", product.getProduct_bjj_address()));
                productList.add(new NameObject("产品标准号", product.getProduct_bjj_sta_number()));
                productList.add(new NameObject("厂址", product.getProduct_bjj_factory_address()));
                productList.add(new NameObject("保质期", product.getProduct_bjj_life()));
                productList.add(new NameObject("不适宜人群", product.getProduct_bjj_people()));
                productList.add(new NameObject("储存方式", product.getProduct_bjj_storage_mode()));
                productList.add(new NameObject("品牌", product.getProduct_bjj_brand()));
                productList.add(new NameObject("厂家联系方式", product.getProduct_bjj_contact()));
                productList.add(new NameObject("食品添加剂", product.getProduct_bjj_food()));
                productList.add(new NameObject("批准文号", product.getProduct_bjj_app_number()));
                productList.add(new NameObject("厂名", product.getProduct_bjj_factory_name()));
                productList.add(new NameObject("配料表", product.getProduct_bjj_mix()));
                productList.add(new NameObject("适用量", product.getProduct_bjj_consumption_amount()));


            }
            // Runs for every type string, matched or not. For example, a type of "7" leaves
            // productList empty, so any rows shown before are cleared.
            adapter.setData(productList);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view. The listview field is then bound against it, so
        // the field refers to a view inside this root until onDestroyView unbinds it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

}
