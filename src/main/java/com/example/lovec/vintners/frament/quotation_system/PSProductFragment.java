/*
 * Product tab with three chained lists. load requests the top classes, and a pick in column 0 or 1
 * requests the next level. Each answer arrives in onHandleMessage tagged by msg.what, is parsed
 * with Gson, is kept in types, classes or products and is shown in the matching column. A pick in
 * column 2 stores a type-0 condition named after the product.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.os.Message;

import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.SdClassProduct;
import com.example.lovec.vintners.json.offer.SdProduct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类: a type, then one of its classes, then a product of the class, which becomes the condition.
 */
public class PSProductFragment extends PSFilterFragment {
    /**
     * Request tags that come back as msg.what; onHandleMessage chooses the parser and the target
     * column by them.
     */
    static final int TYPES = 1, CLASSES = 3, PRODUCTS = 4;
    ArrayList<SdClassProduct> types, classes;
    ArrayList<SdProduct> products;

    public static PSProductFragment newInstance() {
        return new PSProductFragment();
    }

    @Override
    void load() {
        myStringRequest(OFFER + "class/1", token(), TYPES);
    }

    @Override
    void onPick(int column, int position) {
        // position indexes the list kept from the last answer for that column, so it must match
        // the rows that show displayed.
        if (column == 0) myStringRequest(OFFER + "class/" + types.get(position).getId(), token(), CLASSES);
        else if (column == 1) myStringRequest(OFFER + "products?classId=" + classes.get(position).getId(), token(), PRODUCTS);
        else choose(0, products.get(position).getProductName(), position);
    }

    @Override
    public void onHandleMessage(Message msg) {
        List<String> rows = new ArrayList<>();
        if (msg.what == PRODUCTS) {
            Result<Page<SdProduct>> result = new Gson().fromJson((String) msg.obj, new TypeToken<Result<Page<SdProduct>>>() {}.getType());
            products = result.getContent().getContent();
            for (SdProduct product : products) rows.add(product.getProductName());
            show(2, rows);
        } else if (msg.what == TYPES || msg.what == CLASSES) {
            Result<ArrayList<SdClassProduct>> result = new Gson().fromJson((String) msg.obj, new TypeToken<Result<ArrayList<SdClassProduct>>>() {}.getType());
            for (SdClassProduct type : result.getContent()) rows.add(type.getName());
            if (msg.what == TYPES) types = result.getContent();
            else classes = result.getContent();
            // Type and class answers have the same shape, a Result holding a list of
            // SdClassProduct; only the column they go to differs.
            show(msg.what == TYPES ? 0 : 1, rows);
        }
    }
}
