/*
 * Shows the stock details of one product in one warehouse and channel, all taken from the
 * launching intent. initAfter binds the views and requests the product's base data under code 100.
 * onHandleMessage parses that reply, fills the header views, looks up the channel's display name
 * in the local ChannelContent table, and only then builds the three-page ViewPager through
 * initData. The three ripple tabs and page swipes both go through selectShowFrgamen, which keeps
 * the tab styling and the shown page in step. The in-stock entry posts a batch request under code
 * 101, whose reply opens the scan screen; the inventory entry opens the stock record screen.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseAppCompatActivity;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.ChannelContent;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.fragment.ProductStockDetailsFragment;
import com.example.cloudlibrary.json.product.ProductStockDetails;
import com.example.cloudlibrary.json.product.ProductStockDetailsContent;
import com.example.data_library.batchNumber.StockNumber;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.adapter.FragmentViewPagerAdapter;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库存详情
 */
public class ProductStockDetailsActivity extends BaseAppCompatActivity implements RippleView.OnRippleCompleteListener, View.OnClickListener {
    RippleView rv_order, rv_stock, rv_storage;
    TextView tv_order, tv_stock, tv_storage;
    /**
     * Read from the intent extras once and reused for the details request, the batch request and
     * the extras passed to the record screen.
     */
    String warehouse, channel, goods_code;
    ViewPager product_viewPage;
    ImageView product_img;
    TextView product_name;
    TextView product_type;
    TextView product_Stock_num;
    TextView product_unit;
    TextView product_order_num;
    TextView product_untreated_order_num;
    TextView product_in;
    LinearLayout product_inventory;
    /**
     * Holds the last parsed code 100 reply; it stays null until that reply arrives.
     */
    ProductStockDetails details;
    /**
     * Built in initData in tab order, so list index i belongs to tab number i + 1.
     */
    List<Fragment> fragmentsList;
    String mode = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_stock_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The launching intent must carry extras with these three keys, because getExtras returns
        // null when there are none and the reads below would then fail.
        Bundle bundle = getIntent().getExtras();

        warehouse = bundle.getString("warehouse");
        channel = bundle.getString("channel");
        goods_code = bundle.getString("goods_code");

        rv_order = (RippleView) findViewById(R.id.product_stock_order);
        rv_order.setOnRippleCompleteListener(this);
        tv_order = (TextView) findViewById(R.id.product_stock_order_tv);

        rv_stock = (RippleView) findViewById(R.id.product_stock);
        tv_stock = (TextView) findViewById(R.id.product_stock_tv);
        rv_stock.setOnRippleCompleteListener(this);

        rv_storage = (RippleView) findViewById(R.id.product_storage);
        tv_storage = (TextView) findViewById(R.id.product_storage_tv);
        rv_storage.setOnRippleCompleteListener(this);

        product_viewPage = (ViewPager) findViewById(R.id.product_viewPage);

        product_img = (ImageView) findViewById(R.id.product_img);
        product_name = (TextView) findViewById(R.id.product_name);
        product_type = (TextView) findViewById(R.id.product_type);
        product_Stock_num = (TextView) findViewById(R.id.product_Stock_num);
        product_unit = (TextView) findViewById(R.id.product_unit);
        product_order_num = (TextView) findViewById(R.id.product_order_num);
        product_untreated_order_num = (TextView) findViewById(R.id.product_untreated_order_num);
        product_in = (TextView) findViewById(R.id.product_in);
        product_in.setOnClickListener(this);
        product_inventory = (LinearLayout) findViewById(R.id.product_inventory);
        product_inventory.setOnClickListener(this);
        /*产品详情*/
        myStringRequest("http://api.example/public/wms/warehouse_product_base?warehouse=" + warehouse
                + "&goods_code=" + goods_code + "&channel=" + channel, MyToken.getInstance().getToken(), 100);
    }

    /**
     * Runs only after a details reply with content. It makes one fragment per tab, typed "1", "2"
     * and "3", using the warehouse from the intent but the goods code and channel from the reply.
     * The adapter is not stored; it is given the fragment manager, the pager and the list.
     */
    private void initData(ProductStockDetailsContent detailsContent) {
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new ProductStockDetailsFragment("1", warehouse, detailsContent.getLib_goods_code(), detailsContent.getChannel()));
        fragmentsList.add(new ProductStockDetailsFragment("2", warehouse, detailsContent.getLib_goods_code(), detailsContent.getChannel()));
        fragmentsList.add(new ProductStockDetailsFragment("3", warehouse, detailsContent.getLib_goods_code(), detailsContent.getChannel()));
        new FragmentViewPagerAdapter(getSupportFragmentManager(), product_viewPage, fragmentsList);

        // Swipes report a 0-based page index while tabs are numbered from 1. For example, swiping
        // to index 1 calls selectShowFrgamen(2), which restyles the tabs and sets the page the
        // pager already shows.
        product_viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectShowFrgamen(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Maps each ripple view to its 1-based tab number.
        int id = rippleView.getId();
        if (id == R.id.product_stock_order) {
            selectShowFrgamen(1);
        } else if (id == R.id.product_stock) {
            selectShowFrgamen(2);
        } else if (id == R.id.product_storage) {
            selectShowFrgamen(3);
        } else if (id == R.id.product_stock) {

        }
    }

    /**
     * Takes a 1-based tab number. The chosen tab gets white text on a filled blue background, and
     * the other two get blue text on outlined left, middle or right shapes. The pager then moves
     * to page position - 1. Any other number changes nothing.
     */
    public void selectShowFrgamen(int position) {
        switch (position) {
            case 1:
                rv_order.setBackgroundResource(R.drawable.textview_radius_left_017aff);
                tv_order.setTextColor(Color.parseColor("#ffffff"));

                tv_stock.setTextColor(Color.parseColor("#017aff"));
                rv_stock.setBackgroundResource(R.drawable.visitplan_text_top_bottom);

                tv_storage.setTextColor(Color.parseColor("#017aff"));
                rv_storage.setBackgroundResource(R.drawable.visitplanmap_right_radius);
                product_viewPage.setCurrentItem(0);
                break;
            case 2:
                rv_order.setBackgroundResource(R.drawable.visitplanmap_left_radius);
                tv_order.setTextColor(Color.parseColor("#017aff"));

                tv_stock.setTextColor(Color.parseColor("#ffffff"));
                rv_stock.setBackgroundResource(R.drawable.visitplanmap_radius_017aff);

                tv_storage.setTextColor(Color.parseColor("#017aff"));
                rv_storage.setBackgroundResource(R.drawable.visitplanmap_right_radius);
                product_viewPage.setCurrentItem(1);
                break;
            case 3:
                rv_order.setBackgroundResource(R.drawable.visitplanmap_left_radius);
                tv_order.setTextColor(Color.parseColor("#017aff"));

                tv_stock.setTextColor(Color.parseColor("#017aff"));
                rv_stock.setBackgroundResource(R.drawable.visitplan_text_top_bottom);

                tv_storage.setTextColor(Color.parseColor("#ffffff"));
                rv_storage.setBackgroundResource(R.drawable.textview_radius_right_017aff);
                product_viewPage.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Code 100 answers the details request. When the content is null, no views are filled and
        // the pager is never set up.
        if (msg.what == 100) {
            Gson gson = new Gson();
            details = gson.fromJson(msg.obj.toString(), ProductStockDetails.class);
            /**把产品详情添加到控件上*/
            if (details.getContent() != null) {
                MyApplication.setGlide(this, details.getContent().getGoods_image(), product_img);

                String _channel = "";
                // Loads every ChannelContent row and takes the Name of the first row whose
                // ChannelEnName equals the reply's channel, so the reply's channel must be
                // non-null here. When no row matches or the query throws SQLException, the suffix
                // stays empty.
                BaseDao<ChannelContent, String> cDao = new BaseDaoImpl<>(this,ChannelContent.class);
                try {
                    List<ChannelContent> channelContentList = cDao.getDao().queryForAll();
                    for(ChannelContent channelContent : channelContentList){
                        if(details.getContent().getChannel().equals(channelContent.getChannelEnName())){
                            _channel = channelContent.getName();
                            break;
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The channel name is appended with no separator; a goods name "Tea" and channel
                // name "Retail" show as "TeaRetail".
                product_name.setText((details.getContent().getGoods_name() == null ? "" :
                        details.getContent().getGoods_name()) + _channel);
                // A null count shows as 0; otherwise its longValue is shown, so any fractional
                // part is dropped.
                product_Stock_num.setText(String.valueOf(details.getContent().getNum() == null ? 0L : details.getContent().getNum().longValue()));
                product_order_num.setText(String.valueOf(details.getContent().getOrder_count() == null ? 0L : details.getContent().getOrder_count().longValue()));
                product_untreated_order_num.setText(String.valueOf(details.getContent().getOrder_undo_count() == null ? 0L : details.getContent().getOrder_undo_count().longValue()));
                // Called last so the tabs' fragments get the goods code and channel from this
                // reply.
                initData(details.getContent());
            }
        } else if (msg.what == 101) {
            // Code 101 answers the batch request sent from onClick. The scan screen gets the
            // warehouse, the in_uuid from product_in and the batch_uuid, with both mode and mark
            // set to "product_in".
            Gson gson = new Gson();
            StockNumber stockNumber = gson.fromJson(msg.obj.toString(), StockNumber.class);
            Bundle bundle = new Bundle();
            bundle.putString("warehouse_uuid", warehouse);
            bundle.putString("in_uuid", stockNumber.getContent().getProduct_in().getIn_uuid());
            bundle.putString("batch_uuid", stockNumber.getContent().getBatch_uuid());
            bundle.putString("mode", "product_in");
            bundle.putString("mark", "product_in");
            openActivity(ScanCodeWarehouseActivity.class, bundle);
        }
        // Runs for both codes, closing the dialog shown in onClick; for code 100 it runs even
        // though no dialog was opened for that request.
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Shows a progress dialog, then posts the warehouse and type "product_in"; the reply comes
        // back to onHandleMessage as code 101.
        if (id == R.id.product_in) {  //入库
            showDialog("扫码批次生成中...");
            Map<String, String> map = new HashMap<>();
            map.put("warehouse", warehouse);
            map.put("type", "product_in");
            myStringRequestPost("http://api.example/public/code/warehouse_batch", map, MyToken.getInstance().getToken(), 101);
        } else if (id == R.id.product_inventory) {  //库存记录
            // Passes on the same three values this screen received and names the target screen by
            // its fully qualified class name.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("warehouse", warehouse);
            bundle.putString("goods_code", goods_code);
            bundle.putString("channel", channel);
            intent.putExtras(bundle);
            AppConfig.getStartActivityIntent(this,"com.example.jswcrm.ui.StockDetailsActivity",intent);
        }
    }
}
