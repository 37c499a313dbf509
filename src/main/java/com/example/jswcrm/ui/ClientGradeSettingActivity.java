/*
 * Lets the user give a customer a star rating and submit it. initView reads the customer details
 * passed in the intent, links the rating bar to a live label and the submit view to submitData.
 * submitData sends the star value with the customer's uuid through InterfaceAddress. The shared
 * netWorkRequest callback closes the progress dialog and shows the server message, finishing only
 * when the error code is 0.
 */
package com.example.jswcrm.ui;

import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.commenframe.activity.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.data_library.InterfaceAddress;
import com.example.jswcrm.R;

import java.util.HashMap;
import java.util.Map;

public class ClientGradeSettingActivity extends BaseActivity {
    TextView stars_num;
    RippleView submit;
    RatingBar ratingBar;
    ComapnyDetailsContent details;
    /**
     * Callback for requests from this screen; both success and failure dismiss the dialog opened
     * in submitData.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {

        @Override
        public void success(String obj, int wat) {
            dismissDialog();
            Result result = JSON.parseObject(obj, Result.class);
            Toast.makeText(ClientGradeSettingActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();

            if (result.getErrCode() == 0) {
                finish();
            }
        }

        @Override
        public void accessFailure(int wat) {
            dismissDialog();
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_grade_setting;
    }

    @Override
    public void initView() {
        // The starting intent must carry a serializable details extra; its customUuid identifies
        // the customer on submit.
        details = (ComapnyDetailsContent) getIntent().getExtras().getSerializable("details");
        ((TextView) getView(R.id.base_title)).setText("为客户设置星级");
        stars_num = (TextView) getView(R.id.stars_num);
        submit = (RippleView) getView(R.id.submit);


        ratingBar = (RatingBar) getView(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label tracks the bar; for example, a rating of 3.5 shows 3.5星.
                stars_num.setText(String.valueOf(ratingBar.getRating()) + "星");
            }
        });


        submit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                submitData();
            }
        });
    }

    public void submitData() {
        Map<String, Object> stringMap = new HashMap<>();
        // The rating is sent as its float text, so four stars goes as 4.0.
        stringMap.put("star", String.valueOf(ratingBar.getRating()));

        showDialog("提交中...");
        InterfaceAddress.getInstance().setCustomerStar(netWorkRequest, stringMap, details.getCustomUuid());

    }
}
