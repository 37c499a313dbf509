/*
 * Multi-select product picker. initAfter sets up a RecyclerView of checkboxes over products, wires
 * the confirm button, and requests the product list with code 101. onHandleMessage replaces
 * products with the parsed list and refreshes. The selected flag is stored on each product object
 * itself, so ticks follow the data rather than the recycled views. Confirm gathers the selected
 * products and returns them as "content" with RESULT_OK, or shows a prompt when none is ticked.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.json.product.ProductList;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Picks products of the company; hands back the chosen ones as "content".
 */
public class ContractSelectProductActivity extends BaseActivity {
    ArrayList<ProductListContentContent> products = new ArrayList<>();
    /**
     * Reads the products field on every call, so the list swapped in by onHandleMessage is seen
     * after notifyDataSetChanged.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_contract_select_product;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.product_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(1, this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; binding
                // treats the inflated root directly as a CheckBox.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_select_product_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ProductListContentContent product = products.get(position);
                CheckBox box = (CheckBox) holder.itemView;
                // Clearing the old listener first matters on recycled views: otherwise setChecked
                // below would fire the previous row's listener and write this row's state onto
                // another product.
                box.setOnCheckedChangeListener(null);
                box.setText(product.getProductName());
                // The box is driven from getSelect, so it shows the model's state rather than
                // whatever the recycled view held.
                box.setChecked(product.getSelect());
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        product.setSelect(isChecked);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProductListContentContent> chosen = new ArrayList<>();
                // Chosen products follow list order, not the order in which they were ticked.
                for (ProductListContentContent product : products) {
                    if (product.getSelect()) chosen.add(product);
                }
                if (chosen.isEmpty()) {
                    Toast.makeText(ContractSelectProductActivity.this, "请选择产品", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content", chosen);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showDialog("数据获取中...");
        myStringRequest("http://203.0.113.10:37777/api/products", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what == 101) {
            ProductList productList = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(msg.obj.toString(), ProductList.class);
            if (productList.getContent() != null && productList.getContent().getContent() != null) {
                // The list is replaced, not appended to, and the adapter picks up the new
                // reference through the field.
                products = productList.getContent().getContent();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
