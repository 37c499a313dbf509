/*
 * Links two customers as parent and direct subordinate and attaches a product list to the link.
 * The starting customer arrives in the "details" extra, and the "type" extra sets its role. With
 * type "1" it is shown as the subordinate and the user picks a parent. With type "2" it is shown
 * as the parent and the user picks a subordinate. The picked customer and the chosen products come
 * back through onActivityResult, which stores them in contentList, productLc and productCode.
 * onClick posts them with the order toggle to the parent's bindNext endpoint, and onHandleMessage
 * closes the screen once the server reports success.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.authority.AuthorityContent;
import com.example.base_library.authority.authent.authority.LevelAlias;
import com.example.base_library.token.MyToken;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AddClientNexusProductAdapter;
import com.example.jswcrm.bean.ClientProduct;
import com.example.jswcrm.json.Result;
import com.example.jswcrm.json.cproduct.ClientProductContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddParentCustomerActivity extends BaseActivity implements RippleView.OnRippleCompleteListener,View.OnClickListener {
    RippleView add_product,parentcustomer,subordinatecustomer;
    RecyclerView product_list;
    AddClientNexusProductAdapter adapter;
    Map<String, String> toKen;
    String type;
    ImageView subordinatecustomer_img,parentcustomer_img;
    TextView parentcustomer_title,subordinatecustomer_title,submit,parentcustomer_name,subordinatecustomer_name;
    ToggleButton subordinatecustomer_order;
    /**
     * Sent as openAutonomyOrder. It starts true in initAfter and the toggle inverts it, so
     * switching the toggle on sends false and switching it off sends true.
     */
    Boolean ft_order;
    /**
     * contentList is the counterpart customer picked in AddSuperiorSubordinateClientActivity and
     * stays null until one comes back. details is the customer this screen was opened for.
     */
    ComapnyDetailsContent contentList,details;
    Authority authority;
    /**
     * productLc collects every product chosen so far and backs the adapter. productCode is rebuilt
     * from it after each product pick and is the list that onClick sends.
     */
    ArrayList<ClientProductContent> productLc = new ArrayList<>();
    ArrayList<ClientProduct> productCode = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_parent_customer;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ft_order = true;
        toKen = MyToken.getInstance().getMapToken();
        authority = AuthorityBean.getInstance().getAuthority();
        parentcustomer_title = (TextView)findViewById(R.id.parentcustomer_title);
        subordinatecustomer_title = (TextView)findViewById(R.id.subordinatecustomer_title);
        // Level aliases rename the two section titles: the alias with customer level 1 labels the
        // parent section and level 2 labels the subordinate one. Without authority data the
        // layout's own titles stay.
        if (authority != null && authority.getContent() != null) {
            if (authority.getContent().getLevelAlias() != null && authority.getContent().getLevelAlias().size() > 0) {
                for (int i = 0;i<authority.getContent().getLevelAlias().size();i++){
                    if (authority.getContent().getLevelAlias().get(i).getCustomerLevel().intValue() == 1){
                        parentcustomer_title.setText(authority.getContent().getLevelAlias().get(i).getName());
                    }
                    if (authority.getContent().getLevelAlias().get(i).getCustomerLevel().intValue() == 2){
                        subordinatecustomer_title.setText(authority.getContent().getLevelAlias().get(i).getName());
                    }
                }
            }
        }
        // Both extras are expected. "type" decides which name row details fills and which picker
        // is enabled. details supplies the name shown here and the uuid used later by the product
        // picker and the bind request.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        details = (ComapnyDetailsContent)bundle.getSerializable("details");
        add_product = (RippleView)findViewById(R.id.add_product);
        add_product.setOnRippleCompleteListener(this);
        parentcustomer_name = (TextView)findViewById(R.id.parentcustomer_name);
        subordinatecustomer_name = (TextView)findViewById(R.id.subordinatecustomer_name);
        if ("2".equals(type)){
            parentcustomer_name.setText(details.getName());
        }else {
            subordinatecustomer_name.setText(details.getName());
        }
        subordinatecustomer = (RippleView)findViewById(R.id.subordinatecustomer);
        parentcustomer = (RippleView)findViewById(R.id.parentcustomer);

        adapter = new AddClientNexusProductAdapter(this,"2");
        product_list = (RecyclerView)findViewById(R.id.product_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        product_list.setLayoutManager(layoutManager);
        product_list.setAdapter(adapter);
        submit = (TextView)findViewById(R.id.submit);
        submit.setOnClickListener(this);

        subordinatecustomer_img = (ImageView)findViewById(R.id.subordinatecustomer_img);
        parentcustomer_img = (ImageView)findViewById(R.id.parentcustomer_img);

        parentcustomer_title = (TextView)findViewById(R.id.parentcustomer_title);
        subordinatecustomer_title = (TextView)findViewById(R.id.subordinatecustomer_title);
        subordinatecustomer_order = (ToggleButton)findViewById(R.id.subordinatecustomer_order);
        subordinatecustomer_order.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    ft_order = false;
                }else{
                    ft_order = true;
                }
            }
        });

        // Only one picker row gets a listener and shows its image. With type "1" that is the
        // parent row; for any other type it is the subordinate row, and the other row's image is
        // hidden.
        if ("1".equals(type)){
            subordinatecustomer_img.setVisibility(View.GONE);
            parentcustomer_img.setVisibility(View.VISIBLE);
            parentcustomer.setOnRippleCompleteListener(this);
        }else{
            parentcustomer_img.setVisibility(View.GONE);
            subordinatecustomer_img.setVisibility(View.VISIBLE);
            subordinatecustomer.setOnRippleCompleteListener(this);
        }
    }
    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        // With type "1" the products are looked up for the picked parent, so a customer must be
        // chosen first. For any other type the uuid of details is passed instead.
        if (id == R.id.add_product){
            Bundle bundle = new Bundle();
            if ("1".equals(type)){
                if (contentList == null){
                    Toast.makeText(this,"请选择客户",Toast.LENGTH_LONG).show();
                    return;
                }
                if (contentList != null){
                    bundle.putString("uuid",contentList.getCustomUuid());
                }
            }else{
                bundle.putString("uuid",details.getCustomUuid());
            }
            openActivity(AddClientNexusProductActivity.class,bundle,101);
        }else if (id == R.id.subordinatecustomer){
            Bundle bundle = new Bundle();
            bundle.putString("type","2");
            bundle.putSerializable("details",details);
            openActivity(AddSuperiorSubordinateClientActivity.class,bundle,102);
        }else if (id == R.id.parentcustomer){
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            bundle.putSerializable("details",details);
            openActivity(AddSuperiorSubordinateClientActivity.class,bundle,103);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch follows the child screen's result code, not the request code: 101 carries
        // products, 102 a subordinate customer and 103 a parent customer.
        if (resultCode == 101){
            Bundle bundle = data.getExtras();
            // On the first return every product marked selected is taken. On later returns only
            // selected products whose code is not already in productLc are appended, and earlier
            // entries stay even if the new list no longer selects them. Example: productLc holds A
            // and B, and the returned list selects A and C and leaves B unselected. Only C is
            // added, so the list becomes A, B, C.
            if (productLc.size() <= 0){
                ArrayList<ClientProductContent> plist = (ArrayList<ClientProductContent>) bundle.getSerializable("content");
                if (plist != null && plist.size() > 0){
                    for (ClientProductContent content:plist){
                        if (content.getSelect()){
                            productLc.add(content);
                        }
                    }
                    adapter.setContent(productLc);
                }
            }else{
                ArrayList<ClientProductContent> plists = new ArrayList<>();
                ArrayList<ClientProductContent> plist = (ArrayList<ClientProductContent>) bundle.getSerializable("content");
                for (ClientProductContent contentContent:plist){
                    if (contentContent.getSelect()){
                        Boolean ft = false;
                        for (ClientProductContent content:productLc){
                            if (contentContent.getProductCode().equals(content.getProductCode())){
                                ft = true;
                                break;
                            }
                        }
                        if (!ft){
                            plists.add(contentContent);
                        }
                    }
                }
                if (plists.size() > 0){
                    productLc.addAll(plists);
                    adapter.setContent(productLc);
                }
            }
            // productCode is rebuilt from scratch rather than appended to. Each request body
            // therefore carries exactly the selected entries of productLc, each with its code,
            // channel and price.
            productCode.clear();
            for (ClientProductContent contentContent:productLc){
                if (contentContent.getSelect()){
                    ClientProduct clientProduct = new ClientProduct();
                    clientProduct.productCode = contentContent.getProductCode();
                    clientProduct.channel = contentContent.getChannel();
                    clientProduct.price = contentContent.getPrice();
                    productCode.add(clientProduct);
                }
            }
        }else if (resultCode == 102){
            // A returned subordinate replaces any earlier pick. The same field holds the parent
            // when type is "1".
            contentList = (ComapnyDetailsContent) data.getExtras().getSerializable("content");
            subordinatecustomer_name.setText(contentList.getName());
        }else if(resultCode == 103){
            contentList = (ComapnyDetailsContent) data.getExtras().getSerializable("content");
            if (contentList != null){
                parentcustomer_name.setText(contentList.getName());
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Submission needs at least one product. Type "1" binds details as the next customer under
        // the picked parent, and type "2" binds the picked customer under details. Both post to
        // the parent's bindNext URL with the access token, and any other type sends nothing. The
        // request codes 101 and 102 come back as msg.what.
        if (productCode != null && productCode.size() > 0){
            Map<String,Object> map = new HashMap<>();
            map.put("products",productCode);
            map.put("openAutonomyOrder",ft_order);
            if ("1".equals(type)){
                map.put("nextCustomerUuid",details.getCustomUuid());
                if (contentList != null){
                    showDialog("提交中...");
                    //绑定某一个客户的直属下级
                    myStringRequestPost("http://203.0.113.10:37777/api/customer/"+contentList.getCustomUuid()+"/bindNext",map,toKen.get("access_token"),101,"2");
                }else{
                    Toast.makeText(this,"请选择客户",Toast.LENGTH_LONG).show();
                }
            }else if ("2".equals(type)){
                if (contentList == null){
                    Toast.makeText(this,"请选择客户",Toast.LENGTH_LONG).show();
                    return;
                }
                showDialog("提交中...");
                map.put("nextCustomerUuid",contentList.getCustomUuid());
                myStringRequestPost("http://203.0.113.10:37777/api/customer/"+details.getCustomUuid()+"/bindNext",map,toKen.get("access_token"),102,"2");
            }
        }else{
            Toast.makeText(this,"请选择产品",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what){
            case 101:
            case 102:
                // Both bind replies are handled the same way: the server message is always shown.
                // The screen finishes only when errCode is 0, so a failed bind keeps the
                // selections for another try.
                Gson gson = new Gson();
                Result result = gson.fromJson(msg.obj.toString(),Result.class);
                Toast.makeText(this,result.getMsg(),Toast.LENGTH_LONG).show();
                if (result.getErrCode() == 0){
                    finish();
                }
                break;
        }
    }
}
