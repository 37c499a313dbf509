/*
 * Lets the user enter a quantity for each product fetched from the server, then hands the chosen
 * lines back to the caller. initAfter reads the earlier choices from "pList" and the "cType"
 * extra, wires the confirm button and sends request 101. onHandleMessage parses the reply,
 * inflates one row per product and prefills any quantity whose product code matches an earlier
 * choice. submit then walks the products and numbers lists by index to build the result, so both
 * lists must be filled together.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.data_library.tool.DoubleUtils;
import com.example.jswcrm.R;
import com.example.jswcrm.bean.ContractProduct;
import com.example.jswcrm.json.product.ProductList;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * The products of an order and how many of each: cType "1" our own products, "2" / "3" those of the
 * seller companyUUid. The lines with a number come back as "pList", each with its amount.
 */
public class OrderProductSettingActivity extends BaseActivity {
    LinearLayout order_products;
    /**
     * products and numbers are parallel lists: entry i of numbers is the quantity field of the row
     * built for entry i of products. Both are appended in the same loop step, and submit relies on
     * that pairing.
     */
    ArrayList<ProductListContentContent> products = new ArrayList<>();
    ArrayList<EditText> numbers = new ArrayList<>();
    /**
     * The caller's earlier choices, used only to prefill quantities. It is null when the extra is
     * absent, which the prefill loop checks for.
     */
    ArrayList<ContractProduct> pList;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_product_setting;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        pList = (ArrayList<ContractProduct>) bundle.getSerializable("pList");
        order_products = (LinearLayout) findViewById(R.id.order_products);
        findViewById(R.id.order_products_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        String url = "http://203.0.113.10:37777/api/products?page=0";
        // Only cType "1" lists every product. Any other value, including a missing one, adds the
        // seller's companyUuid filter.
        if (!"1".equals(bundle.getString("cType"))) {
            url += "&companyUuid=" + bundle.getString("companyUUid");
        }
        showDialog("产品获取中...");
        myStringRequest(url, MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // The dialog is dismissed before the what check, so any message closes it.
        if (msg.what != 101) return;
        ProductList list = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(msg.obj.toString(), ProductList.class);
        // When the page or its inner list is missing, no rows are added and submit has nothing to
        // return.
        if (list.getContent() == null || list.getContent().getContent() == null) return;
        for (ProductListContentContent p : list.getContent().getContent()) {
            View row = getLayoutInflater().inflate(R.layout.order_product_item, order_products, false);
            ((TextView) row.findViewById(R.id.order_product_name)).setText(p.getProductName() + "  ￥" + p.getPrice());
            EditText number = (EditText) row.findViewById(R.id.order_product_number);
            if (pList != null) {
                for (ContractProduct chosen : pList) {
                    // Each match overwrites the field, so if two earlier choices share a code, the
                    // later one wins.
                    if (p.getProductCode().equals(chosen.productCode)) number.setText(chosen.number);
                }
            }
            products.add(p);
            numbers.add(number);
            order_products.addView(row);
        }
    }

    void submit() {
        ArrayList<ContractProduct> chosen = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            String n = numbers.get(i).getText().toString().trim();
            int count;
            try {
                // An empty field counts as 0 and the line is skipped. Text that is not an integer,
                // such as "1.5", stops the whole submit with a toast and returns no result.
                count = TextUtils.isEmpty(n) ? 0 : Integer.parseInt(n);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请填写产品数量", Toast.LENGTH_LONG).show();
                return;
            }
            // Zero or negative quantities are left out rather than rejected.
            if (count <= 0) continue;
            ProductListContentContent p = products.get(i);
            ContractProduct c = new ContractProduct();
            c.productName = p.getProductName();
            c.productImage = p.getProductImage();
            c.productCatName = p.getProductCatName();
            c.productCode = p.getProductCode();
            c.channel = p.getChannel();
            c.barCode = p.getProductBarCode();
            c.price = String.valueOf(p.getPrice());
            c.number = n;
            // The amount is price times count passed through DoubleUtils.getTwoPoint; for example,
            // price 12.5 and count 3 gives 37.5. number keeps the trimmed text as typed.
            c.amount = String.valueOf(DoubleUtils.getTwoPoint(p.getPrice() * count));
            chosen.add(c);
        }
        // If no line has a positive count, the same toast shows and the screen stays open.
        if (chosen.isEmpty()) {
            Toast.makeText(this, "请填写产品数量", Toast.LENGTH_LONG).show();
            return;
        }
        // Result code 105 carries the list under "pList", the same key initAfter reads, so opening
        // the screen again with it prefills these quantities.
        setResult(105, new Intent().putExtra("pList", chosen));
        finish();
    }
}
