/*
 * Shows a supplier product's image and name from the "product" extra, then lists its sales by
 * period as plain text. initAfter loads the image, sets the name and sends request 101 scoped to
 * the product code and the "companyuuid" extra. onHandleMessage parses the reply into Sales and
 * Sale and writes one line per period.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.supplier.SupplierContentContentProduct;
import com.google.gson.Gson;

import java.util.List;

/**
 * How a supplier's product sold: one line a period.
 */
public class ProductSaleDetailedActivity extends BaseActivity {
    TextView sale_list;

    /**
     * Plain Gson binding targets: field names must match the reply's JSON keys, because no Expose
     * filtering is used here.
     */
    static class Sales {
        List<Sale> content;
    }

    static class Sale {
        String date;
        Integer number;
        Double amount;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_sale_detailed;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        SupplierContentContentProduct product = (SupplierContentContentProduct) bundle.getSerializable("product");
        MyApplication.setGlide(this, product.getProduct_image(), (ImageView) findViewById(R.id.sale_img));
        ((TextView) findViewById(R.id.sale_name)).setText(product.getProduct_name());
        sale_list = (TextView) findViewById(R.id.sale_list);
        myStringRequest("http://203.0.113.10:37777/api/products/" + product.getProduct_code() + "/sale?companyUuid="
                + bundle.getString("companyuuid"), MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            Sales sales = new Gson().fromJson(msg.obj.toString(), Sales.class);
            StringBuilder text = new StringBuilder();
            if (sales.content != null) {
                for (Sale s : sales.content) {
                    // Each period becomes one line; for example, number 3 and amount 45.0 give
                    // "<date>  3件  45.0元". A missing field prints as "null".
                    text.append(s.date).append("  ").append(s.number).append("件  ").append(s.amount).append("元\n");
                }
            }
            // When content is missing or empty, the text view is cleared.
            sale_list.setText(text);
        }
    }
}
