/*
 * Lets a user apply to become an agent for one product and sends the application to the server.
 * setContent builds the screen, reads the Product and its type code from the launching intent, and
 * starts an asynchronous request for the option lists: agent areas, capital amounts and channels.
 * Those lists are stored in fields and shared by the click handlers, the result handler and the
 * submit step. Choosing an area starts a picker activity whose result fills account_cityid.
 * Choosing funds opens a popup. The submit button calls productgent, which validates the form,
 * converts labels to ids and POSTs JSON with a bearer token.
 */
package com.example.lovec.vintners.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.entity.products.ProductsSelectvValue;
import com.example.lovec.vintners.entity.products.ValueObject;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.personalresume.SelectCityActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.component.SelectPopupWindow;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductAgentActivity extends ProductDetailBaseActivity{


    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.jy)
    TextView jy;
    @Bind(R.id.jiage)
    TextView jiage;
    @Bind(R.id.select_agent_eara)
    TextView selectAgentEara;
    @Bind(R.id.contactPeople)
    EditText contactPeople;
    @Bind(R.id.contactPhone)
    EditText contactPhone;
    @Bind(R.id.contactQQ)
    EditText contactQQ;
    @Bind(R.id.radio1)
    RadioButton radio1;
    @Bind(R.id.radio2)
    RadioButton radio2;
    @Bind(R.id.radio3)
    RadioButton radio3;
    @Bind(R.id.radioAgenthannel)
    RadioGroup radioAgenthannel;
    @Bind(R.id.funds)
    TextView funds;
    @Bind(R.id.leaveMessage)
    EditText leaveMessage;
    @Bind(R.id.companyName)
    EditText companyName;
    @Bind(R.id.businessTyoe)
    EditText businessTyoe;
    @Bind(R.id.sellProduct)
    EditText sellProduct;
    @Bind(R.id.sellmount)
    EditText sellmount;
    @Bind(R.id.scale)
    EditText scale;
    @Bind(R.id.carNumber)
    EditText carNumber;
    @Bind(R.id.peopleNumber)
    EditText peopleNumber;

    /**
     * Areas from the option request; null until it succeeds, which blocks the area picker from
     * opening.
     */
    List<ValueObject> mAgentAreaList;
    /**
     * Capital options, kept as objects so the label the user picks can be turned back into its id
     * when submitting.
     */
    List<ValueObject> mAgentcapitalList;
    /**
     * Channel options in the same order as radio1, radio2 and radio3; their ids are what gets
     * sent.
     */
    List<ValueObject> mgetAgentChannel;
    /**
     * Label of the chosen area, shown in selectAgentEara.
     */
    String account_city;



    @Override
    public void setContent(){
        // The base screen is set up first, then this layout is added, and only then are the views
        // bound, since binding needs the views to exist already.
        super.setContent();
         addView(R.layout.activity_product_agent);
        ButterKnife.bind(this);
        // The inherited submit button's label is changed for this screen.
        detailedproductAgentText.setText("提交代理");
        selectAgentEara.setOnClickListener(this);
        funds.setOnClickListener(this);

        product = (Product) getIntent().getSerializableExtra(ProductDetailActivity.PRODUCT_DATA);
        currentType = getIntent().getStringExtra(ProductDetailActivity.CURRENT_TYPE_DATA);


        // Returns at once; the lists and radio labels are filled later on the response.
        getProductSelectValue();
        //默认代理渠道第一个单选被选
        radio1.setChecked(true);
        if (product != null) {

            // The type code picks which family of Product getters supplies the name and price; for
            // example "3" shows the beer name and "¥ min~max" from the beer price getters. A code
            // outside "1" to "6" leaves the title and price unset.
            if (TextUtils.equals(currentType, "1")) {
                titleName.setText(product.getProduct_pname());
                jiage.setText("¥ "+product.getProduct_price_min()+"~"+product.getProduct_price_max());
            } else if (TextUtils.equals(currentType, "2")) {
                titleName.setText(product.getProduct_wine_pname());
                jiage.setText("¥ "+product.getProduct_wine_price_min()+"~"+product.getProduct_wine_price_max());
            } else if (TextUtils.equals(currentType, "3")) {
                titleName.setText(product.getProduct_beer_pname());
                jiage.setText("¥ "+product.getProduct_beer_price_mix()+"~"+product.getProduct_beer_price_max());
            } else if (TextUtils.equals(currentType, "4")) {
                titleName.setText(product.getProduct_foreign_pname());
                jiage.setText("¥ "+product.getProduct_foreign_price_min()+"~"+product.getProduct_foreign_price_max());
            } else if (TextUtils.equals(currentType, "5")) {
                titleName.setText(product.getProduct_ytj_pname());
                jiage.setText("¥ "+product.getProduct_ytj_price_min()+"~"+product.getProduct_ytj_price_max());
            } else if (TextUtils.equals(currentType, "6")) {
                titleName.setText(product.getProduct_bjj_pname());
                jiage.setText("¥ "+product.getProduct_bjj_price_min()+"~"+product.getProduct_bjj_price_max());
            }

            // An empty favid shows the gray "收藏" state; any other value shows the yellow "取消收藏"
            // state on all three icons.
            if(TextUtils.isEmpty(product.getFavid())){
                mCollection.setImageResource(R.drawable.collection_gray);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_gray);
                fenxiangImg.setImageResource(R.mipmap.collection_gray);
                fenxiangTxt.setText("收藏");
            }else{
                mCollection.setImageResource(R.mipmap.collection_yellow);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_yellow);
                fenxiangImg.setImageResource(R.mipmap.collection_yellow);
                fenxiangTxt.setText("取消收藏");
            }






        }
    }

    public void getProductSelectValue(){

        // StringRequest without a method argument sends a GET; the raw body is parsed with Gson
        // into a ProductsSelectvValue wrapper.
        StringRequest stringRequest = new StringRequest(HttpUrl.productselectvalue,
                response -> {
                    SVProgressHUD.dismiss(this);
                    GsonResponseBean<ProductsSelectvValue> entityGsonResponseBean = GsonUtil.fromJson(response, new TypeToken<GsonResponseBean<ProductsSelectvValue>>() {}.getType());
                    // The lists are stored only when the server message equals "OK". On any other
                    // message, or on a network error, the fields stay as they were.
                    if(TextUtils.equals(entityGsonResponseBean.getMessage(),"OK")){
                        //保存代理区域
                        mAgentAreaList = entityGsonResponseBean.getDataBean().getAgentarea();
                        //保存预投资金
                        mAgentcapitalList = entityGsonResponseBean.getDataBean().getAgentcapital();
                        //保存代理渠道
                        mgetAgentChannel = entityGsonResponseBean.getDataBean().getAgentchannel();
                        //设置代理渠道
                        if(mgetAgentChannel.size()==3){
                            radio1.setText(mgetAgentChannel.get(0).getValue());
                            radio2.setText(mgetAgentChannel.get(1).getValue());
                            radio3.setText(mgetAgentChannel.get(2).getValue());
                        }
                    }
                }, volleyError -> {
                    SVProgressHUD.dismiss(this);
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }





    @Override
    public void onViewClicked(View view) {
        // The views are told apart by identity against the bound fields and the inherited mAgent
        // button.
        if(view == selectAgentEara){
            ArrayList<ArrayList<String>> list_str = new ArrayList<>();
            //防止数据为空时点击
            if(mAgentAreaList != null) {
                // The area list is passed as a Serializable extra. The picker's reply arrives in
                // onActivityResult under request code 9999.
                Intent cityIntent = new Intent(this, SelectCityActivity.class);
                cityIntent.putExtra("TITLE_COLOR", R.color.company_orange);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LIST", (Serializable) mAgentAreaList);
                cityIntent.putExtras(bundle);
                startActivityForResult(cityIntent, 9999);
            }
        }else if(view == funds){
            SelectPopupWindow selectPopupWindow = new SelectPopupWindow(this);
            // "请选择" is always the first entry, so choosing it puts the placeholder back, and
            // productgent then rejects the form.
            List<String> strings = new ArrayList<String>();
            strings.add("请选择");
            if(mAgentcapitalList != null) {
                for (ValueObject information : mAgentcapitalList) {
                    strings.add(information.getValue());
                }
            }
            selectPopupWindow.setData(strings);
            selectPopupWindow.showOnContentBottom(view);
            // The chosen entry's text is written into funds; productgent later maps it back to an
            // id.
            selectPopupWindow.setOnItemClickListener((view1, position, info) -> funds.setText((String)info));

        }else if(view ==  mAgent){
            productgent();
        }
    }

    /**
     * Id of the chosen area, sent as agent_area; it stays "" until the picker returns a result.
     */
    String account_cityid ="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the area picker's request code, and only when the picker reports
        // RESULT_OK.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            if (data != null) {
                // "data1" carries the id to submit and "data2" the label to display.
                account_cityid = data.getStringExtra("data1").toString();
                account_city = data.getStringExtra("data2").toString();
                selectAgentEara.setText(account_city);
            }
        }
    }

    /**
     * 提交产品代理
     */
    public void productgent(){
        String contactPeopleStr = contactPeople.getText().toString();
        String contactPhoneStr= contactPhone.getText().toString();
        String contactQQStr= contactQQ.getText().toString();
        String fundsStr=funds.getText().toString();
        String selectAgentEaraStr=selectAgentEara.getText().toString();
        String leaveMessageStr=leaveMessage.getText().toString();
        String companyNameStr = companyName.getText().toString();
        String businessTyoeStr=businessTyoe.getText().toString();
        String sellProductStr=sellProduct.getText().toString();
        String sellmountStr=sellmount.getText().toString();
        String scaleStr=scale.getText().toString();
        String carNumberStr = carNumber.getText().toString();
        String peopleNumberStr=peopleNumber.getText().toString();

        MyApplication application = (MyApplication) getApplicationContext();
        final Map<String, String> mapToken = application.getMapToken();

        // The checks run in order and only the first failing one shows its message: login token,
        // contact name, phone, then the area and funds labels compared with the placeholder "请选择".
        if (TextUtils.isEmpty(mapToken.get("access_token"))) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contactPeopleStr)) {
            Toast.makeText(this, "联系人必填", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contactPhoneStr)) {
            Toast.makeText(this, "联系电话必填", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(selectAgentEaraStr, "请选择")) {
            Toast.makeText(this, "请选择代理区域", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(fundsStr, "请选择")) {
            Toast.makeText(this, "请选择预投资金", Toast.LENGTH_SHORT).show();
        } else {

            Map<String, String> map = new HashMap<>();
            map.put("agent_contact",contactPeopleStr);
            map.put("agent_phone",contactPhoneStr);
            map.put("agent_qq",contactQQStr);
            // The type code chooses the product-name getter the same way setContent does; for any
            // other code no productname key is sent.
            map.put("tid",product.getTid());
            map.put("type",currentType);
            if(TextUtils.equals(currentType, "1")) {
                map.put("productname", product.getProduct_pname());
            }else if(TextUtils.equals(currentType, "2")) {
                map.put("productname", product.getProduct_wine_pname());
            }else if(TextUtils.equals(currentType, "3")) {
                map.put("productname", product.getProduct_beer_pname());
            }else if(TextUtils.equals(currentType, "4")) {
                map.put("productname", product.getProduct_foreign_pname());
            }else if(TextUtils.equals(currentType, "5")) {
                map.put("productname", product.getProduct_ytj_pname());
            }else if(TextUtils.equals(currentType, "6")) {
                map.put("productname", product.getProduct_bjj_pname());
            }
            map.put("agent_area",account_cityid);
            // The channel is sent as the option's id, not the button text.
            map.put("agent_channel",getCheckedRadioButtonText());
            // The funds label is matched against each capital option's value, and the first
            // match's id becomes agent_capital. If nothing matches, the key is left out.
            for(ValueObject information : mAgentcapitalList){
                if(fundsStr.equals(information.getValue())){
                    map.put("agent_capital",information.getId());
                    break;
                }
            }
            map.put("agent_content",leaveMessageStr);
            map.put("agent_company",companyNameStr);
            map.put("agent_class",businessTyoeStr);
            map.put("agent_product",sellProductStr);
            map.put("agent_sale",sellmountStr);
            map.put("agent_guimo",scaleStr);
            map.put("agent_car",carNumberStr);
            map.put("agent_person",peopleNumberStr);
            JSONObject jsonObject  = new JSONObject(map);


            // The progress HUD stays up until the success or error callback dismisses it.
            SVProgressHUD.showWithStatus(this,"提交代理中...");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, HttpUrl.productgent, jsonObject,
                    jsonObject1 -> {
                        Log.d("zane", jsonObject1.toString());
                        SVProgressHUD.dismiss(this);
                        GsonResponseBean gsonBean = GsonUtil.fromJson(jsonObject1.toString(), new TypeToken<GsonResponseBean<Object>>() {}.getType());
                        // Success is recognised only by the message "发布成功", after which the screen
                        // closes; any other message keeps the form open for another try.
                        if (TextUtils.equals(gsonBean.getMessage(), "发布成功")) {

                            Toast.makeText(this, "提交代理数据成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(this, "提交代理数据失败", Toast.LENGTH_SHORT).show();
                        }

                    }, voError -> {
                SVProgressHUD.dismiss(this);
                Toast.makeText(this, "提交代理数据失败", Toast.LENGTH_SHORT).show();
            }) {

                /** 设置http请求头 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return headers;
                }
            };
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(jsonObjectRequest);
        }
    }


    /**
     * Returns the selected channel's id, or "" while fewer than three channels are loaded. The
     * branches compare the group's checked id with each button's id: radio2 checked gives the id
     * of element 1. Any other value, including no selection, falls through to element 2.
     */
    public String getCheckedRadioButtonText() {

        if (mgetAgentChannel == null || mgetAgentChannel.size() < 3) {

            return "";
        }
        String text = "";
        if (radioAgenthannel.getCheckedRadioButtonId() == radio1.getId()) {
            text = mgetAgentChannel.get(0).getId();
        } else if (radioAgenthannel.getCheckedRadioButtonId() == radio2.getId()) {
            text = mgetAgentChannel.get(1).getId();
        } else {
            text = mgetAgentChannel.get(2).getId();

        }

        return text;
    }
}
