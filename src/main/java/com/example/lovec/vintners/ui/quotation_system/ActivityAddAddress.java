/*
 * Lets the user enter a contact name and phone number, pick a location on another screen, and post
 * the result as a new address. The pick button starts the location activity with request code 0.
 * When that returns, the address map it left on MyApplication is shown on screen and kept in a
 * field. Submit checks phone, name, detailed address and located address in that order, and shows
 * a toast for the first one that fails. It then builds an AddAddress and sends it on a background
 * thread with the bearer token read at view setup; only an errCode of 0 gets a toast back.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.control_library.MyNavigation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.address.AddAddress;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.tool.JudgmentContent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.rest.spring.annotations.RestService;

/*
添加地址
 */

@EActivity(R.layout.activityaddaddress)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class ActivityAddAddress extends Activity {

    @ViewById(R.id.addaddressTitle)
    MyNavigation title;
    @ViewById(R.id.addaddressUserName)
    EditText et_userName;/*用户名*/
    @ViewById(R.id.addaddressPhoneNumber)
    EditText et_phoneNumber;/*手机号码*/
    @ViewById(R.id.addaddressAddress)
    TextView tv_address;/*地址*/
    @ViewById(R.id.addaddressSelectAddress)
    ImageButton ib_selectAddress;/*选择地址*/
    @ViewById(R.id.addaddressDetailedAddress)
    EditText et_detailedAddress;
    @ViewById(R.id.addaddressSubmit)
    TextView tv_submit;

    // Location map read back from MyApplication after a pick. It stays null until the location
    // screen returns one, and mySubmitClick refuses to submit while it is null.
    Map<String, String> address;

    Map<String, String> mapToken;
    MyApplication myApplication;

    @RestService
    OfferRestClient restClient;

    @AfterViews
    void initView() {
        title.setTitle("添加地址");
        // The token map is read once here, so submit uses whatever tokens the application held
        // when the views were bound.
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();
    }

    @Click(R.id.addaddressSelectAddress)
    void getAddress() {
        // Request code 0 must match the @OnActivityResult(0) handler below, which reads the picked
        // location.
        ActivityLocationCoordinates_.intent(this).startForResult(0);
    }

    @OnActivityResult(0)
    void myAddress() {
        // The location screen hands its result through the static map on MyApplication, not the
        // result intent, so the map is read whatever the result code was.
        address = MyApplication.getAddressMap();
        if (address != null) {
            // Joins the five parts with single spaces. A missing key prints as the text null
            // through string concatenation, so a map without streetNumber ends the label in "
            // null".
            tv_address.setText(address.get("province") + " " + address.get("city") + " " + address.get("district") + " " + address.get("street") + " " + address.get("streetNumber"));
            et_detailedAddress.setText(address.get("address"));
        }

    }


    @Click(R.id.addaddressSubmit)
    void mySubmitClick() {
        // Phone must be non-empty by JudgmentContent and exactly 11 characters after trimming: "
        // 13800000000 " passes and a 10-digit entry fails. Only the ends are trimmed, so inner
        // spaces count toward the 11.
        if (JudgmentContent.judgeEditTextContent(et_phoneNumber) && et_phoneNumber.getText().toString().trim().length() == 11) {
            if (JudgmentContent.judgeEditTextContent(et_userName)) {/*判断联系人姓名*/
                if (JudgmentContent.judgeEditTextContent(et_detailedAddress)) {
                    if (tv_address != null && tv_address.getText().toString().trim().length() > 0) {
                        if (address == null) {
                            Toast.makeText(this, "请定位省市区!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Province, city, district and coordinates come from the picked map, while
                        // the detailed address comes from the edit field, which the user may have
                        // changed after the pick.
                        AddAddress addAddress = new AddAddress();
                        addAddress.setCity(address.get("city"));
                        addAddress.setDistrict(address.get("district"));
                        addAddress.setProvince(address.get("province"));
                        addAddress.setAddress(et_detailedAddress.getText().toString().trim());
                        addAddress.setContact(et_userName.getText().toString().trim());
                        addAddress.setLatitude(address.get("latitude"));
                        addAddress.setLongitude(address.get("longitude"));
                        addAddress.setPhone(et_phoneNumber.getText().toString().trim());
                        // Returns at once; the request itself runs on a background thread.
                        submit(addAddress);
                    } else {
                        Toast.makeText(this, "请定位省市区!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正确地址!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "请输入正确用户姓名!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_LONG).show();

        }
    }

    @Background
    void submit(AddAddress addAddress) {
        // The bearer token is set on every call from the token map captured in initView. This runs
        // off the UI thread, and a failed call leaves the screen open with what was typed.
        try {
            restClient.setBearerAuth(mapToken.get("access_token"));
            Result<AddressContent> result = restClient.addAddress(addAddress);
            myHandle(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @UiThread
    void myHandle(Result<AddressContent> result) {
        // Any other errCode, including a failure reported by the server, ends here without a
        // message.
        if (result.getErrCode() == 0) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
        }
    }


}
