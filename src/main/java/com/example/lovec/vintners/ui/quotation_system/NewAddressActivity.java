/*
 * Fills in a contact-and-address form and saves it to the server, either as a new address or as a
 * change to an existing one. When both modifyAddressId and the parcelable extra are present,
 * initAfter pre-fills the form. Location fields come from that extra or from the coordinate picker
 * opened with request code 0, and are collected in the shared addAddress object. submitClick
 * validates with judgeContent, copies the name and phone into addAddress and hands it to the
 * background submit. submitHandle then reports the result on the UI thread and returns RESULT_OK
 * on success.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.address.AddAddress;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.parcelable.AddressParcelable;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.tool.quotation_system.AppStackUtils;
import com.example.lovec.vintners.ui.quotation_system.base.BaseActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity
public class NewAddressActivity extends BaseActivity {


    @ViewById(R.id.new_address_userName)
    EditText et_userName;

    @ViewById(R.id.new_address_phone)
    EditText et_phone;

    @ViewById(R.id.new_address_content)
    TextView tv_address;

    /**
     * Source of the pre-filled values; it is ignored unless modifyAddressId is also non-empty.
     */
    @Extra
    AddressParcelable mofigyAddressParcelable;

    /**
     * Null or empty means create a new address; otherwise this id is sent to modifyAddress.
     */
    @Extra
    String modifyAddressId;

    @Pref
    Token_ token;

    @RestService
    OfferRestClient restClient;


    /**
     * Collects the location fields from either source plus the contact and phone at submit time; a
     * single instance is reused for the whole screen.
     */
    AddAddress addAddress = new AddAddress();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_new_address;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Edit mode needs both extras; with only one of them the form opens empty and a save
        // creates or modifies depending on the id alone.
        if (!TextUtils.isEmpty(modifyAddressId) && mofigyAddressParcelable != null) {
            et_userName.setText(mofigyAddressParcelable.getContact());
            et_phone.setText(mofigyAddressParcelable.getPhone());
            addAddress.setProvince(mofigyAddressParcelable.getProvince());
            addAddress.setCity(mofigyAddressParcelable.getCity());
            addAddress.setDistrict(mofigyAddressParcelable.getDistrict());
            addAddress.setLatitude(mofigyAddressParcelable.getLatitude());
            addAddress.setLongitude(mofigyAddressParcelable.getLongitude());
            addAddress.setAddress(mofigyAddressParcelable.getAddress());
            // Shows the parts joined with no separator, in province, city, district, street order.
            tv_address.setText(addAddress.getProvince()+addAddress.getCity()+addAddress.getDistrict()+addAddress.getAddress());
        }
    }

    @Click(R.id.new_address_toSave)
    void submitClick() {
        if (judgeContent()) {
            SVProgressHUD.showWithStatus(ctx, "请等待...");
            // Values are trimmed before saving, so surrounding spaces never reach the server.
            addAddress.setPhone(et_phone.getText().toString().trim());
            addAddress.setContact(et_userName.getText().toString().trim());
            submit(addAddress, modifyAddressId);
        }
    }

    @Background
    void submit(AddAddress addAddress, String addressId) {
        try {
            // The token is read again on each submit, with an empty string when none is stored.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            Result<AddressContent> result;
            if (TextUtils.isEmpty(addressId)) {
                result = restClient.addAddress(addAddress);
            } else {
                result = restClient.modifyAddress(addAddress, addressId);
            }
            submitHandle(result);
        } catch (Exception e) {
            // Any failure is reported as a null result so the UI shows the generic failure
            // message.
            submitHandle(null);
        }


    }

    @UiThread
    void submitHandle(Result<AddressContent> result) {
        SVProgressHUD.dismiss(ctx);
        if (result != null && result.getErrCode() == 0) {
            Toast.makeText(ctx, result.getMsg(), Toast.LENGTH_LONG).show();
            // RESULT_OK tells the caller the address list changed.
            setResult(RESULT_OK);
            finish();

        } else {
            Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_LONG).show();
        }
    }


    @Click(R.id.new_address_selectAddress)
    void selectAddressClick() {
        // Request code 0 must match the @OnActivityResult(0) handler below.
        ActivityLocationCoordinates_.intent(this).startForResult(0);
    }

    @OnActivityResult(0)
    void selectAddressOnActivityResult(Intent intent) {
        // A cancelled picker or one that returns no province leaves the current address unchanged.
        if (intent != null && intent.hasExtra("province")) {
            addAddress.setProvince(intent.getStringExtra("province"));
            addAddress.setCity(intent.getStringExtra("city"));
            addAddress.setDistrict(intent.getStringExtra("district"));
            addAddress.setLatitude(intent.getStringExtra("latitude"));
            addAddress.setLongitude(intent.getStringExtra("longitude"));
            addAddress.setAddress(intent.getStringExtra("address"));

            tv_address.setText(addAddress.getProvince() + addAddress.getCity() + addAddress.getDistrict() + addAddress.getAddress());
        }
    }

    @Click(R.id.common_airsea_back)
    void backOnClick() {
        // Both the back control and the system back key close the screen through AppStackUtils
        // instead of the default finish.
        AppStackUtils.getInstance().killActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppStackUtils.getInstance().killActivity(this);
    }

    /**
     * Checks run in order of name, phone and address, and only the first failure is shown; an
     * address counts as chosen once a province is set.
     */
    boolean judgeContent() {
        boolean isSubmit = false;
        if (!JudgmentContent.judgeEditTextContent(et_userName)) {
            Toast.makeText(ctx, "请输入联系人姓名", Toast.LENGTH_LONG).show();
        } else if (!JudgmentContent.judgeEditTextContent(et_phone)) {
            Toast.makeText(ctx, "请输入联系方式", Toast.LENGTH_LONG).show();
        } else if (addAddress == null || TextUtils.isEmpty(addAddress.getProvince())) {
            Toast.makeText(ctx, "请选择地址", Toast.LENGTH_LONG).show();
        } else {
            isSubmit = true;
        }
        return isSubmit;
    }

}
