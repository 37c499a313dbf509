/*
 * Edits an existing address picked out by the id in the parcelable extra. The address label and
 * button start the location screen with request code 0, and its result is read from the static map
 * on MyApplication into the address fields. Submit runs judgeContent; when that passes, mySubmit
 * builds an AddressModift from the map and the edit fields and sends it with the id on a
 * background thread. It reports success or failure through myHandle on the UI thread. The
 * overridden onActivityResult also fills the phone field when a result intent carries a content
 * URI.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.control_library.MyNavigation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.json.address.AddressModift;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.parcelable.AddressContentParcelable;
import com.example.lovec.vintners.tool.JudgmentContent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activityaddressmodify)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class ActivityAddressModify extends Activity {

    @ViewById(R.id.addressmodifyTitle)
    MyNavigation myNavigation;
    @ViewById(R.id.addressmodifyUserName)
    EditText et_useraName;
    @ViewById(R.id.addressmodifyPhoneNumber)
    EditText et_phoneNumber;
    @ViewById(R.id.addressmodifyAddress)
    TextView tv_address;
    @ViewById(R.id.addressmodifySelectAddress)
    ImageButton ib_selectAddress;
    @ViewById(R.id.addressmodifyDetailedAddress)
    TextView tv_detailedAddress;
    // Set only by a location pick; mySubmit reads province, city, district, address and
    // coordinates from it.
    Map<String, String> address;
    Map<String, String> mapToken;
    MyApplication myApplication;
    // Supplied by the starting screen; its id selects the address to change.
    @Extra
    AddressContentParcelable parcelable;
    @RestService
    OfferRestClient restClient;
    int id;

    @AfterViews
    void initView() {
        myApplication = (MyApplication) getApplication();
        mapToken = myApplication.getMapToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is re-read from the extra on every resume.
        id = parcelable.getId();
    }

    @Click({R.id.addressmodifySelectAddress, R.id.addressmodifyAddress})
    void selectAddress() {
        // Both the label and the button start the same pick. Request code 0 is shared by both
        // result handlers below.
        ActivityLocationCoordinates_.intent(this).startForResult(0);
    }

    @Click(R.id.addressmodifySubmit)
    void mySubmitClick() {
        if (judgeContent()) {
            mySubmit();
        }
    }

    @Background
    void mySubmit() {
        // An id of 0 or less skips the request with no message.
        if (id > 0) {
            // Sets the header by hand as "bearer " followed by the stored access token.
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            AddressModift modift = new AddressModift();
            modift.setCity(address.get("city"));
            modift.setProvince(address.get("province"));
            modift.setPhone(et_phoneNumber.getText().toString().trim());
            // The street address comes from the picked map, not from the detailed-address field on
            // screen.
            modift.setAddress(address.get("address"));
            modift.setContact(et_useraName.getText().toString().trim());
            modift.setDistrict(address.get("district"));
            modift.setLatitude(address.get("latitude"));
            modift.setLongitude(address.get("longitude"));
            // The id is sent as a string. A failed call reports failure, as another code does.
            Result<AddressContent> contentResult;
            try {
                contentResult = restClient.submitAddress(id + "", modift);
            } catch (Exception e) {
                e.printStackTrace();
                myHandle(2);
                return;
            }
            // errCode 0 reports success; any other code reports failure to the user.
            if (contentResult.getErrCode() == 0) {
                myHandle(1);
            } else {
                myHandle(2);
            }
        }
    }

    @UiThread
    void myHandle(int msg) {
        // 1 means success and 2 failure; any other value shows nothing.
        switch (msg) {
            case 1:
                Toast.makeText(this, "修改成功!", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "修改失败，请重试。", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @OnActivityResult(0)
    void myOnActivityResult() {
        // Uses the same static hand-off as the add screen and is read whenever request 0 returns.
        address = MyApplication.getAddressMap();
        if (address != null) {
            tv_address.setText(address.get("province") + " " + address.get("city") + " " + address.get("district") + " " + address.get("street") + " " + address.get("streetNumber"));
            tv_detailedAddress.setText(address.get("address"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Runs only when the result intent carries a URI. The number column of the first
                // row fills the phone field, and the caret moves to its end.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    // getColumnIndexOrThrow throws if the query has no column named number.
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    et_phoneNumber.setText(content);
                    et_phoneNumber.setSelection(content.length());
                }
                break;
        }
    }

    boolean judgeContent() {
        // Checks name, phone, address label and detailed address in that order. The first empty
        // one gets a toast and judge stays false; unlike the add screen, no phone length is
        // checked here.
        boolean judge = false;
        if (JudgmentContent.judgeEditTextContent(et_useraName)) {
            if (JudgmentContent.judgeEditTextContent(et_phoneNumber)) {
                if (tv_address != null && tv_address.getText().toString().trim().length() > 0) {
                    if (tv_detailedAddress != null && tv_detailedAddress.getText().toString().trim().length() > 0) {
                        judge = true;
                    } else {
                        Toast.makeText(this, "请选择地址!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请选择地址!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "请输入联系人电话!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入联系人姓名!", Toast.LENGTH_LONG).show();
        }
        return judge;
    }

}
