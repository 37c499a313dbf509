/*
 * Loads one contract by the "cid" extra and fills a read-only screen with its title, number,
 * parties, dates, attachments, products, amount and signers. initAfter binds the views and two
 * ContractDetailsAdapter instances, one fed attachments and one fed products, then shows a
 * progress dialog and requests the contract. onHandleMessage closes the dialog on every reply. It
 * fills the views only when the code is 101 and the parsed body has content; any other reply
 * leaves the fields as the layout shows them.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ContractDetailsAdapter;
import com.example.jswcrm.json.contract.ContractContentContent;
import com.example.jswcrm.json.contract.ContractDetails;
import com.google.gson.Gson;

import java.util.Map;

public class ContractDetailsActivity extends BaseActivity implements View.OnClickListener {
    Authority authority;
    Map<String, String> toKen;
    LinearLayout back;
    TextView contract_title;
    TextView contract_number;
    TextView firstParty_name;
    TextView secondParty_name;
    TextView contract_start_time;
    TextView contract_end_time;
    RecyclerView contract_picture;
    RecyclerView contract_product;
    TextView contract_money;
    TextView brf_firstParty_name;
    TextView brf_secondParty_name;
    TextView contract_Signing_time;

    ContractDetailsAdapter adapterPicture;
    ContractDetailsAdapter adapterProduct;

    /**
     * Contract id from the "cid" extra, appended to the contracts endpoint.
     */
    String id_2;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_contract_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        authority = AuthorityBean.getInstance().getAuthority();
        toKen = MyToken.getInstance().getMapToken();
        id_2 = getIntent().getExtras().getString("cid");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        contract_title = (TextView) findViewById(R.id.contract_title);
        contract_number = (TextView) findViewById(R.id.contract_number);
        firstParty_name = (TextView) findViewById(R.id.firstParty_name);
        secondParty_name = (TextView) findViewById(R.id.secondParty_name);
        contract_start_time = (TextView) findViewById(R.id.contract_start_time);
        contract_end_time = (TextView) findViewById(R.id.contract_end_time);
        contract_picture = (RecyclerView) findViewById(R.id.contract_picture);
        // Adapter "1" later receives attachments and adapter "2" receives products. Each list gets
        // its own layout manager from MyLayoutManager.
        contract_picture.setLayoutManager(MyLayoutManager.getLayoutManager(this, 0));
        adapterPicture = new ContractDetailsAdapter("1", this);
        contract_picture.setAdapter(adapterPicture);
        contract_product = (RecyclerView) findViewById(R.id.contract_product);
        contract_product.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        adapterProduct = new ContractDetailsAdapter("2", this);
        contract_product.setAdapter(adapterProduct);
        contract_money = (TextView) findViewById(R.id.contract_money);
        brf_firstParty_name = (TextView) findViewById(R.id.brf_firstParty_name);
        brf_secondParty_name = (TextView) findViewById(R.id.brf_secondParty_name);
        contract_Signing_time = (TextView) findViewById(R.id.contract_Signing_time);
        showDialog("合同数据获取中...");
        // Code 101 is the only one onHandleMessage acts on.
        myStringRequest("http://203.0.113.10:37777/api/contracts/" + id_2, toKen.get("access_token"), 101);
    }


    @Override
    public void onClick(View v) {
        // Only back is registered with this listener, so any click here finishes the screen.
        finish();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Dismissed before the code check so the dialog closes on failure too.
        dismissDialog();
        if (msg.what == 101) {
            Gson gson = new Gson();
            ContractDetails details = gson.fromJson(msg.obj.toString(), ContractDetails.class);
            // Null content leaves every field untouched.
            if (details.getContent() != null) {
                ContractContentContent content = details.getContent();
                contract_title.setText(content.getTitle());
                contract_number.setText(content.getNo());
                firstParty_name.setText(content.getPartyACompanyName());
                secondParty_name.setText(content.getPartyBCompanyName());
                // Each date is formatted through TimeUtil only when present. A missing date leaves
                // that view's existing text.
                if (content.getStartTime() != null) {
                    contract_start_time.setText(TimeUtil.getInstance().getDateToString(content.getStartTime()));
                }
                if (content.getEndTime() != null) {
                    contract_end_time.setText(TimeUtil.getInstance().getDateToString(content.getEndTime()));
                }

                // A null or empty attachment list hides the whole picture strip rather than
                // leaving it empty.
                if (content.getAttachments() != null && content.getAttachments().size() > 0) {
                    adapterPicture.setAttachments(content.getAttachments());
                } else {
                    contract_picture.setVisibility(View.GONE);
                }

                // Products are handed over only when there are some. Unlike the picture strip, the
                // product list stays visible when empty.
                if (content.getProducts().size() > 0) {
                    adapterProduct.setProducts(content.getProducts());
                }
                // The amount is shown in its plain String.valueOf form.
                contract_money.setText(String.valueOf(content.getAmount()));
                brf_firstParty_name.setText(content.getPartyAChargeName());
                brf_secondParty_name.setText(content.getPartyBChargeName());
                if (content.getSigningTime() != null) {
                    contract_Signing_time.setText(TimeUtil.getInstance().getDateToString(content.getSigningTime()));
                }
            }
        }
    }
}
